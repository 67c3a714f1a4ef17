/*
 * Drives the callsheet screen on the sample short test, checking its rows, the saving of typed
 * descriptions, the read-only mode, the dialog shown when loading fails, and the intents the menu
 * starts. Every test that opens the screen goes through open, which copies the asset to s.xml in
 * app storage and passes that name and the READ_ONLY flag as extras. Row views come from the
 * adapter through row when only their content matters. They come from the laid-out list when typed
 * text has to reach the activity's own views.
 */
package uk.co.mivavio.dressageLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.mivavio.activityLibrary.AboutActivity;
import uk.co.mivavio.activityLibrary.SettingsActivity;
import uk.co.mivavio.activityLibrary.WebviewActivity;

/** The callsheet of the sample short test. */
@RunWith(RobolectricTestRunner.class)
public class CallsheetActivityTest {
	/**
	 * The asset is copied over s.xml on every call, so each launch reads the sample as shipped.
	 * setup takes the activity through create, start and resume, so the list is ready when this
	 * returns.
	 */
	private ActivityController<CallsheetActivity> open(boolean readOnly) throws Exception {
		AppHelper.copyAssetToInternal("Sample short test.xml", "s.xml");
		Intent intent = new Intent().putExtra("TEST_NAME", "s.xml").putExtra("READ_ONLY", readOnly);
		return Robolectric.buildActivity(CallsheetActivity.class, intent).setup();
	}

	/**
	 * Passing null as the view to recycle makes the adapter build a fresh row for the position. It
	 * does not depend on which rows the list has laid out.
	 */
	private static View row(CallsheetActivity activity, int position) {
		return activity.getListAdapter().getView(position, null, activity.getListView());
	}

	@Test
	public void oneRowPerMovementWithItsDiagramAndText() throws Exception {
		CallsheetActivity activity = open(true).get();
		ListAdapter adapter = activity.getListAdapter();
		// Fourteen rows across the sample's steps: row 4 below belongs to step 2, so the rows of
		// all steps sit in one list.
		assertEquals(14, adapter.getCount());
		View row = row(activity, 4);
		BitmapDrawable diagram = (BitmapDrawable) ((ImageView) row.findViewById(R.id.movementImage)).getDrawable();
		// 200 is the same value SettingsTest reads as the CallsheetDiagramSize default.
		assertEquals(200, diagram.getBitmap().getWidth());
		// The arrow, dark grey, is drawn over the path's end at M.
		float[] end = { ArenaPoint.M_SHORT.getX(), ArenaPoint.M_SHORT.getY() };
		// M is mapped through the short arena's view matrix for a 200 by 200 picture at angle 0,
		// giving the pixel in the bitmap where M should be drawn.
		ArenaSize.SHORT.getViewMatrix(200, 200, 0).mapPoints(end);
		// Only the green channel is checked, and it may lie within 8 of 0x21 either way.
		assertEquals(0x21, android.graphics.Color.green(diagram.getBitmap().getPixel((int) end[0], (int) end[1])), 8);
		// The automatic text puts the step and movement numbers on one line and the movement's
		// text on the next. Row index 4 is movement 5.
		assertEquals("Step:2 Movement:5\nWorking trot C-M on right rein",
				((TextView) row.findViewById(R.id.autoDescription)).getText().toString());
		// In read-only mode the user description is not an editable field.
		assertFalse(row.findViewById(R.id.userDescription) instanceof EditText);
	}

	@Test
	public void descriptionsTypedInTheEditableModeAreSavedOnPause() throws Exception {
		// open(false) gives the editable mode, in which the user description rows are EditText
		// fields.
		ActivityController<CallsheetActivity> controller = open(false);
		android.widget.ListView list = controller.get().getListView();
		// getChildAt works here because setup has already laid out the list. Children 0 and 1 are
		// the first two visible rows.
		EditText first = (EditText) list.getChildAt(0).findViewById(R.id.userDescription);
		first.requestFocus();
		first.setText("Enter in working trot, straight");
		// The cursor moves on to row 2 and is left there.
		EditText second = (EditText) list.getChildAt(1).findViewById(R.id.userDescription);
		second.requestFocus();
		second.setText("Track up to X");
		// Pausing is what writes the descriptions. No explicit save is called before the file is
		// read back.
		controller.pause();
		// A new DressageTest reads the file afresh, so the checks see what pause wrote, not the
		// activity's memory. getMovementRefs numbers movements across all steps, so indexes 0 and
		// 1 are the first two rows.
		java.util.ArrayList<MovementStep> saved = new DressageTest("s.xml").getMovementRefs();
		assertEquals("Enter in working trot, straight", saved.get(0).getDescription());
		assertEquals("Track up to X", saved.get(1).getDescription());
	}

	@Test
	public void theReadOnlyModeSavesNothing() throws Exception {
		ActivityController<CallsheetActivity> controller = open(true);
		// The file is overwritten behind the open activity. If pause saved anything, the first
		// line would no longer read "changed".
		AppHelper.writeStringToFile("changed", "s.xml");
		controller.pause();
		assertEquals("changed", new java.util.Scanner(AppHelper.getFileStreamPath("s.xml")).nextLine());
	}

	@Test
	public void aTestThatFailsToLoadShowsItsMessage() {
		// No file named missing.xml was ever copied in, so loading fails during setup.
		Robolectric.buildActivity(CallsheetActivity.class, new Intent().putExtra("TEST_NAME", "missing.xml")).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(AppHelper.getString(R.string.FailedToReadTest), shadowOf(dialog).getMessage());
	}

	@Test
	public void theMenuOpensItsScreens() throws Exception {
		CallsheetActivity activity = open(true).get();
		// getNextStartedActivity takes the next queued intent, so each menu click below is checked
		// against the intent it started.
		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The default of 0 makes the check fail if the resource ID extra is missing.
		assertEquals(R.xml.callsheet_settings, settings.getIntExtra("SETTINGS_RESOURCE_ID", 0));
		shadowOf(activity).clickMenuItem(R.id.help);
		assertEquals("help.html", shadowOf(activity).getNextStartedActivity().getStringExtra("HTML_FILENAME"));
		shadowOf(activity).clickMenuItem(R.id.whatsNew);
		Intent whatsNew = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), whatsNew.getComponent().getClassName());
		assertEquals("whats_new.html", whatsNew.getStringExtra("HTML_FILENAME"));
		shadowOf(activity).clickMenuItem(R.id.about);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertTrue(about.getStringExtra("ABOUT_TEXT").startsWith("Dressage Tests, version"));
	}
}
