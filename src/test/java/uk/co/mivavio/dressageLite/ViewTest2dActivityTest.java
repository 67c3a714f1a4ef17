/*
 * Robolectric tests that open the view screen on a copy of the sample short test and drive it
 * through its buttons. Each test checks some mix of the step number, which buttons are enabled,
 * stored preferences, animator fields and the arena angle. Playback is paused in preferences
 * before setup, so only clicks or the timed test move steps. open builds the screen and close
 * pauses it around every test.
 */
package uk.co.mivavio.dressageLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The view screen on the sample short test, played by hand. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest2dActivityTest {
	/**
	 * Kept beside the activity so that close, and the timed test, can move the activity through
	 * its lifecycle.
	 */
	private ActivityController<ViewTest2dActivity> controller;
	private ViewTest2dActivity activity;

	@Before
	public void open() throws Exception {
		AppHelper.copyAssetToInternal("Sample short test.xml", "s.xml");
		// Paused, so that only the test moves playback on.
		AppHelper.getPreferences().edit().putBoolean("PlayPause", false).commit();
		// setup takes the activity through create, start and resume, so its views exist and are
		// laid out before any test runs.
		controller = Robolectric.buildActivity(ViewTest2dActivity.class, new Intent().putExtra("TEST_NAME", "s.xml")).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// Pauses the shared activity after each test, so it is not left in the resumed state.
		controller.pause();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private boolean enabled(int id) {
		return activity.findViewById(id).isEnabled();
	}

	@Test
	public void stepButtonsMoveAndEnableAtTheEnds() {
		// The screen opens on step 1, where first and previous are disabled. lastStep then shows
		// the sample has 6 steps.
		assertEquals(1, activity.test.getCurrentStepNumber());
		assertFalse(enabled(R.id.firstStep));
		assertFalse(enabled(R.id.previousStep));
		assertTrue(enabled(R.id.nextStep));
		click(R.id.nextStep);
		click(R.id.nextStep);
		assertEquals(3, activity.test.getCurrentStepNumber());
		assertTrue(enabled(R.id.previousStep));
		click(R.id.previousStep);
		assertEquals(2, activity.test.getCurrentStepNumber());
		click(R.id.lastStep);
		assertEquals(6, activity.test.getCurrentStepNumber());
		assertFalse(enabled(R.id.lastStep));
		assertFalse(enabled(R.id.nextStep));
		click(R.id.firstStep);
		assertEquals(1, activity.test.getCurrentStepNumber());
	}

	@Test
	public void playPauseAndSpeedAreStoredAndReachTheAnimator() {
		ImageButton play = (ImageButton) activity.findViewById(R.id.playPause);
		assertEquals(0, play.getDrawable().getLevel());
		click(R.id.playPause);
		assertTrue(AppHelper.getPreferences().getBoolean("PlayPause", false));
		assertEquals(1, play.getDrawable().getLevel());
		// autoAdvance is private, so it is read by reflection. It follows each PlayPause toggle.
		assertTrue((Boolean) ReflectionHelpers.getField(activity.animator, "autoAdvance"));
		click(R.id.playPause);
		assertFalse((Boolean) ReflectionHelpers.getField(activity.animator, "autoAdvance"));

		ImageButton speed = (ImageButton) activity.findViewById(R.id.speed);
		// From the starting speed, clicks give 2, 4, then 1. The button's drawable level goes 1,
		// 2, 0, which is (i + 1) % 3.
		int[] speeds = { 2, 4, 1 };
		for (int i = 0; i < speeds.length; i++) {
			click(R.id.speed);
			assertEquals(speeds[i], AppHelper.getPreferences().getInt("Speed", 0));
			assertEquals((float) speeds[i], (Float) ReflectionHelpers.getField(activity.animator, "speed"), 0f);
			assertEquals((i + 1) % 3, speed.getDrawable().getLevel());
		}
	}

	@Test
	public void timePassingMovesPlaybackToTheNextStep() throws Exception {
		// Preferences are changed between pause and resume, so the activity resumes playing at 4x.
		controller.pause();
		AppHelper.getPreferences().edit().putBoolean("PlayPause", true).putInt("Speed", 4).commit();
		controller.resume();
		// Step 1 lasts 4 s: at 4x the animator gets there in about a second.
		long end = System.currentTimeMillis() + 10000;
		// Real time must pass, so this polls every 50 ms with a 10 s deadline. If step 1 never
		// ends, the assertion below fails rather than the loop hanging.
		while (activity.test.getCurrentStepNumber() == 1 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// Runs work queued on the main looper, so button states can catch up with the step change
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.test.getCurrentStepNumber());
		assertTrue(enabled(R.id.previousStep));
	}

	@Test
	public void anEmptyStepIsDrawnWithoutAMovement() throws Exception {
		// A new test saved with no steps. Drawing it into a 200 by 300 bitmap must not throw, and
		// next must stay disabled.
		new DressageTest("empty.xml", ArenaSize.LONG).save();
		ViewTest2dActivity empty = Robolectric.buildActivity(ViewTest2dActivity.class, new Intent().putExtra("TEST_NAME", "empty.xml")).setup().get();
		android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(200, 300, android.graphics.Bitmap.Config.ARGB_8888);
		empty.findViewById(R.id.testView).draw(new android.graphics.Canvas(screen));
		assertFalse(empty.findViewById(R.id.nextStep).isEnabled());
		// This activity has no controller, so it is paused directly.
		empty.onPause();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void everyButtonHasRoomOnAPhoneWidthScreen() {
		// At 360 dp wide, each of these seven buttons must get a positive width after layout.
		int[] buttons = { R.id.firstStep, R.id.previousStep, R.id.playPause, R.id.nextStep, R.id.lastStep, R.id.speed, R.id.viewFrom };
		for (int id : buttons)
			assertTrue(activity.findViewById(id).getWidth() > 0);
	}

	@Test
	public void viewFromCyclesAndTurnsTheArena() {
		TestView2d view = (TestView2d) activity.findViewById(R.id.testView);
		// Each click turns the view a further 90 degrees, wrapping to 0. The stored string parses
		// to the view's angle.
		String[] views = { "90", "180", "-90", "0" };
		for (String viewFrom : views) {
			click(R.id.viewFrom);
			assertEquals(viewFrom, AppHelper.getPreferences().getString("ViewFrom", ""));
			assertEquals(Float.parseFloat(viewFrom), view.getAngle(), 0f);
		}
	}

	@Test
	public void aTestThatFailsToLoadIsReportedAndTheScreenCloses() throws Exception {
		// Content that is not a test, so loading fails. The dialog's positive button closes the
		// screen once the looper idles.
		AppHelper.writeStringToFile("not a test", "bad.xml");
		ViewTest2dActivity bad = Robolectric.buildActivity(ViewTest2dActivity.class, new Intent().putExtra("TEST_NAME", "bad.xml")).setup().get();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.FailedToParseTest), shadowOf(dialog).getMessage());
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bad.isFinishing());
	}
}
