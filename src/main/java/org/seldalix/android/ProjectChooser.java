/*
 * Shows the sub-folders of a saved base folder as a project list, or an empty-state text naming
 * that folder, and opens a folder dialog from the choose_dir view. onStart reads the folder
 * through ResourceManager, passing the config file name held in the defaultPatch string resource,
 * so the resManager built in onCreate must exist first. Rebuilding the whole content view in
 * onStart lets a later onStart show a newly saved folder.
 */
package org.seldalix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velretix.seldalix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ProjectChooser extends Activity implements View.OnClickListener {
	ResourceManager resManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onStart, which needs it, runs after onCreate.
		resManager = new ResourceManager(this);
	}

	// Lists the projects, the sub-folders of the default folder; OpenDirDialog calls this again after saving.
	@Override
	protected void onStart() {
		super.onStart();
		try {
			String folder = resManager.getDefaultPatch(resManager.getString("defaultPatch"));
			ArrayList<String> projects = new ArrayList<String>();
			// listFiles returns null for a missing or unreadable folder; that case falls through
			// to the empty layout.
			File[] listOfFiles = new File(folder).listFiles();
			if (listOfFiles != null) {
				for (File f : listOfFiles) {
					// Only directories count as projects; plain files are skipped.
					if (f.isDirectory()) {
						projects.add(f.getName());
					}
				}
			}
			if (projects.isEmpty()) {
				setContentView(R.layout.project_empty);
				((TextView) findViewById(R.id.emptyText)).setText(getString(R.string.text_empty_proect1) + folder + getString(R.string.text_empty_proect2));
			} else {
				setContentView(R.layout.project_chooser);
				((ListView) findViewById(R.id.projectList)).setAdapter(new ArrayAdapter<String>(this, R.layout.chooser_item, R.id.title, projects));
			}
			// Both layouts must hold a choose_dir view, since it is looked up after either
			// setContentView.
			findViewById(R.id.choose_dir).setOnClickListener(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			new OpenDirDialog(this, resManager).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
