/*
 * Drives ProjectChooser under Robolectric, creating folders and files in external storage and
 * checking the project list, the empty-state text and the folder dialog opened from choose_dir.
 * Helpers start a set-up activity, read list rows as strings, click choose_dir and take the newest
 * dialog, tap a dialog row by position, and read the dialog's shown path. Row 0 of the dialog list
 * is the Back entry and sub-folders follow it, which the tap positions rely on.
 */
package org.seldalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.velretix.seldalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectChooserTest {
	private final File storage = Environment.getExternalStorageDirectory();

	private static ProjectChooser start() {
		// setup() runs create, start and resume, so onStart has already filled the views.
		return Robolectric.buildActivity(ProjectChooser.class).setup().get();
	}

	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			items.add((String) list.getItemAtPosition(i));
		}
		return items;
	}

	private static Dialog openDialog(ProjectChooser chooser) {
		chooser.findViewById(R.id.choose_dir).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(Dialog dialog, int position) {
		((ListView) dialog.findViewById(R.id.dirList)).performItemClick(null, position, position);
	}

	private static String shownPath(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txtdir)).getText().toString();
	}

	@Test
	public void startListsProjectsOrTheEmptyText() throws Exception {
		ProjectChooser chooser = start();
		// No folder exists yet and no config is saved, so the empty text names the storage path
		// itself.
		assertEquals(chooser.getString(R.string.text_empty_proect1) + storage + chooser.getString(R.string.text_empty_proect2),
				((TextView) chooser.findViewById(R.id.emptyText)).getText().toString());
		new File(storage, "game").mkdir();
		new File(storage, "notes.txt").createNewFile();
		// A second start rereads storage: the directory is listed, the plain file is not.
		assertEquals(Arrays.asList("game"), items((ListView) start().findViewById(R.id.projectList)));
	}

	// The Back entry's label is ResourceManager.getString("open_back").
	@Test
	public void chooseDirOpensTheDialogAtTheDefaultFolder() throws Exception {
		new File(storage, "game").mkdir();
		new File(storage, "notes.txt").createNewFile();
		ProjectChooser chooser = start();
		Dialog dialog = openDialog(chooser);
		// The dialog shows the folder with a trailing slash, unlike the path getDefaultPatch
		// returns.
		assertEquals(storage + "/", shownPath(dialog));
		assertEquals(Arrays.asList("..." + chooser.getString(R.string.open_back), "game"), items((ListView) dialog.findViewById(R.id.dirList)));
	}

	@Test
	public void tappingAFolderGoesDown() {
		new File(storage, "game/levels").mkdirs();
		Dialog dialog = openDialog(start());
		// Row 1 is game, the only sub-folder after the Back row.
		tap(dialog, 1);
		assertEquals(storage + "/game/", shownPath(dialog));
		assertEquals("levels", items((ListView) dialog.findViewById(R.id.dirList)).get(1));
	}

	@Test
	public void firstEntryGoesUpToTheRootAndStopsThere() {
		new File(storage, "game").mkdir();
		Dialog dialog = openDialog(start());
		tap(dialog, 1);
		tap(dialog, 0);
		assertEquals(storage + "/", shownPath(dialog));
		// Taps Back once per ancestor of storage; for /a/b/c the loop runs three times, ending at
		// /.
		for (File f = storage; f.getParentFile() != null; f = f.getParentFile()) {
			tap(dialog, 0);
		}
		assertEquals("/", shownPath(dialog));
		List<String> rootEntries = items((ListView) dialog.findViewById(R.id.dirList));
		// At the root, Back leaves both the path and the entries unchanged.
		tap(dialog, 0);
		assertEquals("/", shownPath(dialog));
		assertEquals(rootEntries, items((ListView) dialog.findViewById(R.id.dirList)));
	}

	@Test
	public void okButtonSavesTheFolderForTheChooserAndTheNextStart() {
		new File(storage, "work/game").mkdirs();
		ProjectChooser chooser = start();
		Dialog dialog = openDialog(chooser);
		// Moves into work before pressing OK, so work becomes the saved folder.
		tap(dialog, 1);
		dialog.findViewById(R.id.oki_button).performClick();
		assertFalse(dialog.isShowing());
		// The same activity now lists the sub-folders of work, so closing the dialog refreshed it.
		assertEquals(Arrays.asList("game"), items((ListView) chooser.findViewById(R.id.projectList)));
		// A fresh start reads the saved config file, so the choice outlives the activity.
		assertEquals(Arrays.asList("game"), items((ListView) start().findViewById(R.id.projectList)));
		// The reopened dialog starts at the saved folder, again with a trailing slash.
		assertEquals(storage + "/work/", shownPath(openDialog(start())));
	}
}
