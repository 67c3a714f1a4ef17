/*
 * Drives the launcher list: the sample tests copied on first start and the actions offered when a
 * test is tapped. It also covers export and import through external storage, copying a test from a
 * content URI, creating a new test, and the menu. start builds a fresh activity before each test.
 * chooseAction taps a row, idles the looper so the action dialog is showing, picks an action by
 * index and returns the intent started. newTest fills and confirms the new-test dialog, leaving
 * any error dialog as the latest one.
 */
package uk.co.mivavio.dressageLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.mivavio.activityLibrary.FileChooserActivity;
import uk.co.mivavio.activityLibrary.SettingsActivity;

/** The start: the list of tests, each test's actions and the menu. */
@RunWith(RobolectricTestRunner.class)
public class TestListActivityTest {
	private ActivityController<TestListActivity> controller;
	private TestListActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(TestListActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Each list item is a test's file name.
	 */
	private String item(int position) {
		return (String) activity.getListAdapter().getItem(position);
	}

	/**
	 * The returned intent is null if the chosen action started no activity.
	 */
	private Intent chooseAction(int position, int action) {
		shadowOf(activity.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(action);
		return shadowOf(activity).getNextStartedActivity();
	}

	private AlertDialog newTest(String name, int arena) {
		shadowOf(activity).clickMenuItem(R.id.newTest);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		((RadioGroup) dialog.findViewById(R.id.arena)).check(arena);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void theFirstStartListsTheSampleTestsAndKeepsChangedOnes() throws Exception {
		// The first start lists the two sample tests, long before short.
		assertEquals(2, activity.getListAdapter().getCount());
		assertEquals("Sample long test.xml", item(0));
		assertEquals("Sample short test.xml", item(1));
		// After a sample is changed, a second start does not copy it again: the file keeps its 4
		// bytes, "mine".
		AppHelper.writeStringToFile("mine", "Sample long test.xml");
		Robolectric.buildActivity(TestListActivity.class).setup();
		assertTrue(AppHelper.getFileStreamPath("Sample long test.xml").length() == 4);
	}

	@Test
	public void eachActionStartsItsScreenOnTheTest() {
		// Actions 0 to 3 map to these screens in order, with the callsheet twice.
		Class<?>[] screens = { ViewTest2dActivity.class, EditTest2dActivity.class, CallsheetActivity.class, CallsheetActivity.class };
		for (int action = 0; action < screens.length; action++) {
			Intent started = chooseAction(1, action);
			assertEquals(screens[action].getName(), started.getComponent().getClassName());
			assertEquals("Sample short test.xml", started.getStringExtra("TEST_NAME"));
			// With a default of true, actions 0 to 2 pass whether they send true or no flag.
			// Action 3 must send false, the editable callsheet.
			assertEquals(action != 3, started.getBooleanExtra("READ_ONLY", true));
		}
	}

	@Test
	public void exportCopiesTheTestToExternalStorage() {
		// Export needs external storage to report as mounted. Action 4 on row 0 exports the long
		// sample.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chooseAction(0, 4);
		File exported = new File(Environment.getExternalStorageDirectory(), "Sample long test.xml");
		assertEquals(AppHelper.getFileStreamPath("Sample long test.xml").length(), exported.length());
		// The toast names the exported file's full path.
		assertEquals(activity.getString(R.string.ExportedTo, exported.getPath()), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFileChosenForImportJoinsTheList() throws Exception {
		// The file is written where the chooser is told to start, which START_PATH carries.
		File external = Environment.getExternalStorageDirectory();
		external.mkdirs();
		FileWriter writer = new FileWriter(new File(external, "Imported.xml"));
		writer.write("<test version=\"1\" arena=\"LONG\"><step/></test>");
		writer.close();
		shadowOf(activity).clickMenuItem(R.id.importTest);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(external.getPath(), chooser.getStringExtra("START_PATH"));

		// The chooser runs on the launcher's intent, and its last row is taken to be Imported.xml.
		ActivityController<FileChooserActivity> picker = Robolectric.buildActivity(FileChooserActivity.class, chooser).setup();
		int position = ((android.widget.SimpleAdapter) picker.get().getListAdapter()).getCount() - 1;
		shadowOf(picker.get().getListView()).performItemClick(position);
		// The result is delivered between pause and resume, as when returning from another screen.
		// After resume, Imported.xml heads the list.
		controller.pause();
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
		controller.resume();
		assertEquals("Imported.xml", item(0));
	}

	@Test
	public void aTestCopiedInFromAUriIsWholeAndItsStreamClosed() throws Exception {
		// A one-element array lets the anonymous stream record its closing.
		final boolean[] closed = { false };
		Uri uri = Uri.parse("content://tests/Shared.xml");
		shadowOf(AppHelper.getContext().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("<test/>".getBytes()) {
			@Override
			public void close() {
				closed[0] = true;
			}
		});
		AppHelper.copyUriToFile(uri, "Shared.xml");
		// Seven bytes is the whole of "<test/>", and the overridden close shows the stream was
		// closed.
		assertEquals(7, AppHelper.getFileStreamPath("Shared.xml").length());
		assertTrue(closed[0]);
	}

	@Test
	public void aNewTestIsSavedEmptyAndOpensInTheEditor() throws Exception {
		// Three names are refused with the same message: one already used, one with slashes, and a
		// blank one.
		newTest("Sample short test", R.id.arenaShort);
		assertEquals(activity.getString(R.string.TestNameTaken), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		newTest("no/such/folder", R.id.arenaShort);
		assertEquals(activity.getString(R.string.TestNameTaken), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		newTest("  ", R.id.arenaShort);
		assertEquals(activity.getString(R.string.TestNameTaken), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// No ".xml" file is written for the blank name, and no editor is started for any refused
		// name.
		assertFalse(AppHelper.fileExists(".xml"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An accepted name is saved with ".xml" appended, empty and on the chosen arena, and opens
		// in the editor.
		newTest("Mine", R.id.arenaLong);
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditTest2dActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("Mine.xml", editor.getStringExtra("TEST_NAME"));
		DressageTest test = new DressageTest("Mine.xml");
		assertEquals(ArenaSize.LONG, test.getArena());
		assertTrue(test.getMovementRefs().isEmpty());
	}

	@Test
	public void theMenuOpensSettingsAndSharesTheApp() {
		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(R.xml.settings, settings.getIntExtra("SETTINGS_RESOURCE_ID", 0));
		shadowOf(activity).clickMenuItem(R.id.shareApp);
		// The share intent is wrapped in a chooser, and the ACTION_SEND intent is carried in
		// EXTRA_INTENT. Its text ends with the app's package name.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("uk.co.mivavio.dressageLite"));
	}
}
