/*
 * Wraps a Context to look up string resources by name and to keep one folder path in a private app
 * file whose name the caller passes.
 */
package org.seldalix.android;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ResourceManager {
	private final Context context;

	public ResourceManager(Context context) {
		this.context = context;
	}

	public String getString(String name) {
		// The name is resolved to an id at runtime; an unknown name gives id 0, which
		// context.getString rejects with a not-found exception.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	// The saved folder, without its trailing slash ("/" stays "/"); while none is saved, external storage.
	public String getDefaultPatch(String fileConfig) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(fileConfig), "UTF-8"))) {
			// Only the first line is read; setDefaultPatch writes no newline, so the stored path
			// is the whole file.
			String path = in.readLine();
			return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		} catch (FileNotFoundException e) {
			return Environment.getExternalStorageDirectory().getPath();
		}
	}

	public void setDefaultPatch(String fileConfig, String path) throws IOException {
		// MODE_PRIVATE replaces earlier content, so only the latest folder is kept.
		try (OutputStream out = context.openFileOutput(fileConfig, Context.MODE_PRIVATE)) {
			out.write(path.getBytes("UTF-8"));
		}
	}
}
