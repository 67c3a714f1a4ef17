/*
 * Lists the .xml tests in the app's private files, re-read and sorted on every resume, after
 * copying in bundled asset tests not yet present at creation. Tapping a test offers actions in a
 * dialog that start a test screen with its name in TEST_NAME or export it. The menu creates,
 * imports or opens settings and info screens. New and imported tests land in the same private
 * files, so the next resume lists them.
 */
package uk.co.mivavio.dressageLite;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.mivavio.activityLibrary.FileChooserActivity;
import uk.co.mivavio.activityLibrary.SettingsActivity;

/**
 * The start: lists the tests kept in the app's private files, copying in the bundled sample tests
 * on first start, and opens each screen on the test chosen.
 */
public class TestListActivity extends ListActivity {
	/**
	 * Only files with this suffix count as tests: it filters assets, the private file list and the
	 * import chooser, and it is appended to new names.
	 */
	private static final String TEST_SUFFIX = ".xml";
	/**
	 * Request code matched in onActivityResult to recognise a return from the file chooser.
	 */
	private static final int REQUEST_IMPORT = 1;

	/**
	 * Backs the list adapter, so a row's position indexes this list directly in onListItemClick.
	 */
	private ArrayList<String> tests = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A bundled test is copied only when no private file has its name, so a user's changes
			// to a sample survive later starts; one read failure ends the loop with a single
			// message.
			for (String asset : getAssets().list("")) {
				if (asset.endsWith(TEST_SUFFIX) && !AppHelper.fileExists(asset))
					AppHelper.copyAssetToInternal(asset, asset);
			}
		} catch (IOException e) {
			DialogHelper.showMessageResource(this, R.string.FailedToReadTest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so that repeated resumes do not list a test twice.
		tests.clear();
		for (String file : fileList()) {
			if (file.endsWith(TEST_SUFFIX))
				tests.add(file);
		}
		Collections.sort(tests);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tests));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final String testName = tests.get(position);
		new AlertDialog.Builder(this).setTitle(testName)
				.setItems(R.array.TestActions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row of R.array.TestActions; cases 2 and 3 open the same
						// call sheet screen, the latter with READ_ONLY set to false, and a row
						// without a case does nothing.
						switch (which) {
						case 0:
							openTest(ViewTest2dActivity.class, testName);
							break;
						case 1:
							openTest(EditTest2dActivity.class, testName);
							break;
						case 2:
							openTest(CallsheetActivity.class, testName);
							break;
						case 3:
							startActivity(new Intent(TestListActivity.this, CallsheetActivity.class)
									.putExtra("TEST_NAME", testName).putExtra("READ_ONLY", false));
							break;
						case 4:
							exportTest(testName);
							break;
						}
					}
				}).show();
	}

	private void openTest(Class<?> screen, String testName) {
		startActivity(new Intent(this, screen).putExtra("TEST_NAME", testName));
	}

	private void exportTest(String testName) {
		if (!AppHelper.isExternalStorageMounted()) {
			DialogHelper.showMessageResource(this, R.string.NoExternalStorage);
			return;
		}
		// Exports to the root of external storage under the test's own file name.
		String path = new File(Environment.getExternalStorageDirectory(), testName).getPath();
		try {
			AppHelper.copyInternalToExternal(testName, path);
			AppHelper.showToast(getString(R.string.ExportedTo, path));
		} catch (IOException e) {
			AppHelper.showToastResource(R.string.FailedToExportTest);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.newTest:
			newTest();
			return true;
		case R.id.importTest:
			Intent intent = new Intent(this, FileChooserActivity.class);
			// A regex: the backslash makes the dot literal, so the pattern accepts names ending in
			// .xml.
			intent.putExtra("FILTER", ".*\\" + TEST_SUFFIX);
			intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
			startActivityForResult(intent, REQUEST_IMPORT);
			return true;
		case R.id.settings:
			startActivity(new Intent(this, SettingsActivity.class).putExtra("SETTINGS_RESOURCE_ID", R.xml.settings));
			return true;
		case R.id.help:
			DialogHelper.showHelp(this);
			return true;
		case R.id.whatsNew:
			DialogHelper.showWhatsNew(this);
			return true;
		case R.id.about:
			DialogHelper.showAbout(this);
			return true;
		case R.id.shareApp:
			DialogHelper.shareApp(this);
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_IMPORT || resultCode != RESULT_OK)
			return;
		// onActivityResult runs before onResume, which then relists the files, so an imported test
		// shows at once.
		String path = data.getStringExtra("PATH");
		try {
			AppHelper.copyExternalToInternal(path, new File(path).getName());
		} catch (IOException e) {
			DialogHelper.showMessageResource(this, R.string.FailedToReadTest);
		}
	}

	/** Asks for a name and an arena, saves the empty test and opens the editor on it. */
	private void newTest() {
		final View layout = getLayoutInflater().inflate(R.layout.newtest, null);
		new AlertDialog.Builder(this).setTitle(R.string.NewTest).setView(layout)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty or all-space name leaves just the suffix, which the check below
						// rejects as a taken name.
						String testName = ((EditText) layout.findViewById(R.id.name)).getText().toString().trim()
								+ TEST_SUFFIX;
						if (testName.equals(TEST_SUFFIX) || AppHelper.fileExistsOrError(testName)) {
							DialogHelper.showMessageResource(TestListActivity.this, R.string.TestNameTaken);
							return;
						}
						// Any other checked id, including none, gives a short arena.
						boolean isLong = ((RadioGroup) layout.findViewById(R.id.arena)).getCheckedRadioButtonId() == R.id.arenaLong;
						try {
							// The test is written before it is opened, since DressageTest loads a
							// test by name from the private files.
							new DressageTest(testName, isLong ? ArenaSize.LONG : ArenaSize.SHORT).save();
						} catch (IOException e) {
							DialogHelper.showMessageResource(TestListActivity.this, R.string.FailedToSaveTest);
							return;
						}
						openTest(EditTest2dActivity.class, testName);
					}
				}).setNegativeButton(R.string.Cancel, null).show();
	}
}
