/*
 * Drives the test editor the way a user does, on a freshly saved, empty short-arena test. The
 * tests tap arena letters, click buttons, pick spinner entries and press dialog buttons, then
 * check the current step's movements and the editor's state. open saves e.xml and launches the
 * editor before each test. close pauses it after, so every test also runs the editor's pause. Each
 * helper idles the main looper after acting, so posted work such as showing a dialog has run
 * before the next check.
 */
package uk.co.mivavio.dressageLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The editor on a new short test, used by tapping letters and buttons as a user does. */
@RunWith(RobolectricTestRunner.class)
public class EditTest2dActivityTest {
	/**
	 * Shared by the helpers. After recreate the activity field must be read again from the
	 * controller.
	 */
	private ActivityController<EditTest2dActivity> controller;
	private EditTest2dActivity activity;

	@Before
	public void open() throws Exception {
		// An empty short-arena test is saved first, so the editor has a file to load from
		// TEST_NAME.
		new DressageTest("e.xml", ArenaSize.SHORT).save();
		controller = Robolectric.buildActivity(EditTest2dActivity.class, new Intent().putExtra("TEST_NAME", "e.xml")).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// In the test that pauses and resumes, resume is called last, so this pause always follows
		// a resume.
		controller.pause();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the arena where the letter is drawn. */
	private void tap(ArenaPoint letter) {
		// The letter's arena coordinates go through the view matrix for the view's current size
		// and displayed angle, giving the pixel where the letter is drawn.
		TestView2d view = (TestView2d) activity.findViewById(R.id.testView);
		float[] point = { letter.getX(), letter.getY() };
		activity.test.getArena().getViewMatrix(view.getWidth(), view.getHeight(), view.getDisplayedAngle()).mapPoints(point);
		// A single ACTION_UP at that pixel is what the editor handles as a tap here.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The latest dialog is whichever one the last click, tap or selection opened.
	 */
	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only the current step's movements are returned, so counts start again after a step is added.
	 */
	private ArrayList<Movement2> movements() {
		return activity.test.getCurrentStep().getMovements();
	}

	private Movement2 last() {
		return movements().get(movements().size() - 1);
	}

	@Test
	public void lineSerpentineAndHalfCircleArePlacedByTappingTheirEndLetters() {
		// With no command chosen, tapping X adds a line from A, where the empty test starts, to X.
		tap(ArenaPoint.X_SHORT);
		assertTrue(last() instanceof LineStep);
		assertEquals(ArenaPoint.A_SHORT, last().getStartLetter());
		assertEquals(ArenaPoint.X_SHORT, activity.test.getCurrentPoint());

		click(R.id.serpentine);
		// B is not a letter a serpentine from X can end at, and no allowed letter is near it.
		tap(ArenaPoint.B_SHORT);
		assertEquals(1, movements().size());
		// Tapping C opens the serpentine dialog. The movement is added only when the dialog is
		// confirmed.
		tap(ArenaPoint.C_SHORT);
		AlertDialog serpentine = dialog();
		((Spinner) serpentine.findViewById(R.id.numberOfLoops)).setSelection(1);
		((RadioGroup) serpentine.findViewById(R.id.width)).check(R.id.half);
		// Loop spinner position 1 and the half width give "3 loop" and "touching the quarter
		// lines" in the text. The rein comes from the editor's direction, still at its default.
		press(serpentine, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Medium walk X-C 3 loop serpentine starting on the left rein touching the quarter lines",
				last().getCallsheetText());

		click(R.id.halfCircle);
		// The half circle starts at C, where the serpentine ended, and ends at the tapped B.
		tap(ArenaPoint.B_SHORT);
		assertTrue(last() instanceof HalfCircleMove);
		assertEquals(ArenaPoint.C_SHORT, last().getStartLetter());
		assertEquals(ArenaPoint.B_SHORT, activity.test.getCurrentPoint());
		// Serpentines start on the centre line only.
		assertFalse(activity.findViewById(R.id.serpentine).isEnabled());
	}

	@Test
	public void directionFlipsTheTurnOfTheNextCircle() {
		// The circle command opens its dialog at once, at the current point A, without a tap.
		click(R.id.circle);
		AlertDialog circle = dialog();
		((Spinner) circle.findViewById(R.id.diameter)).setSelection(2);
		// Diameter spinner position 2 gives the 10m in the text below.
		press(circle, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Medium walk A circle left 10m diameter", last().getCallsheetText());
		assertEquals(270, last().getFacing());

		// The direction button flips the rein. Its drawable level goes to 1, and the next circle
		// is on the right.
		click(R.id.direction);
		assertEquals(1, ((ImageButton) activity.findViewById(R.id.direction)).getDrawable().getLevel());
		click(R.id.circle);
		// The second circle is confirmed with the dialog's default diameter; only its direction is
		// checked.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, movements().size());
		assertEquals(Side.RIGHT, last().getDirection());
	}

	@Test
	public void theModeDialogSetsAndResetsTheNextMovementsMode() {
		click(R.id.mode);
		AlertDialog mode = dialog();
		((RadioGroup) mode.findViewById(R.id.lateralMode)).check(R.id.shoulderIn);
		((Spinner) mode.findViewById(R.id.changes)).setSelection(2);
		((CheckBox) mode.findViewById(R.id.counterCanter)).setChecked(true);
		// Changes spinner position 2 gives "3 flying changes". Strides were not touched, and the
		// summary shows every 1 strides.
		press(mode, AlertDialog.BUTTON_POSITIVE);
		tap(ArenaPoint.X_SHORT);
		assertEquals(Movement.SHOULDER_IN, last().settings.getLateralMode());
		assertEquals(", Shoulder-in, counter canter, 3 flying changes every 1 strides", last().settings.getSummary());

		click(R.id.mode);
		mode = dialog();
		// The neutral button resets the dialog's fields and the mode. The fields stay readable
		// after the press, and the next line's summary is empty.
		press(mode, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(R.id.none, ((RadioGroup) mode.findViewById(R.id.lateralMode)).getCheckedRadioButtonId());
		assertFalse(((CheckBox) mode.findViewById(R.id.counterCanter)).isChecked());
		assertEquals("0", ((Spinner) mode.findViewById(R.id.changes)).getSelectedItem().toString());
		tap(ArenaPoint.C_SHORT);
		assertEquals("", last().settings.getSummary());
	}

	@Test
	public void extraCommandsComeFromTheSpinner() {
		Spinner extra = (Spinner) activity.findViewById(R.id.extraCommands);
		// Selecting a spinner entry runs its command once the looper is idled. Position 5 adds a
		// halt and salute at once.
		extra.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(last() instanceof HaltImmobilitySaluteMove);
		// The spinner goes back to position 0, so the same entry can be selected again and still
		// fire.
		assertEquals(0, extra.getSelectedItemPosition());

		// Position 3 opens the annotation dialog. The callsheet text shows the letter and the
		// annotation text, not the label.
		extra.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog annotation = dialog();
		((EditText) annotation.findViewById(R.id.label)).setText("P");
		((EditText) annotation.findViewById(R.id.annotation)).setText("Proceed");
		press(annotation, AlertDialog.BUTTON_POSITIVE);
		assertEquals("A Proceed", last().getCallsheetText());
	}

	@Test
	public void stepsAreAddedAndMovementsDeletedAndThePausedTestIsSaved() throws Exception {
		tap(ArenaPoint.X_SHORT);
		click(R.id.addStep);
		assertEquals(2, activity.test.getCurrentStepNumber());
		assertTrue(activity.findViewById(R.id.previousStep).isEnabled());
		// Tapping C from X adds a second movement. Tapping M from C then opens a dialog, and
		// confirming it adds another before one is deleted.
		tap(ArenaPoint.C_SHORT);
		tap(ArenaPoint.M_SHORT);
		DialogInterface line = dialog();
		press((AlertDialog) line, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, movements().size());
		click(R.id.deleteMovement);
		assertEquals(1, movements().size());

		Spinner extra = (Spinner) activity.findViewById(R.id.extraCommands);
		// Extra command position 1 leaves step 1 current with three steps in all.
		extra.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.test.getCurrentStepNumber());
		assertEquals(3, activity.test.getStepCount());

		// Pausing saves the file. The fresh load sees 3 steps and 2 movements: A to X, and the one
		// left in step 2.
		controller.pause();
		DressageTest saved = new DressageTest("e.xml");
		assertEquals(3, saved.getStepCount());
		assertEquals(2, saved.getMovementRefs().size());
		controller.resume();
	}

	@Test
	public void theEditorStateIsKeptAcrossRotation() {
		tap(ArenaPoint.X_SHORT);
		tap(ArenaPoint.C_SHORT);
		click(R.id.addStep);
		click(R.id.direction);
		click(R.id.halfCircle);
		// recreate destroys the activity and builds a new one, so the reference is fetched again
		// before checking what survived.
		controller.recreate();
		activity = controller.get();
		assertEquals(2, activity.test.getCurrentStepNumber());
		assertEquals(Side.RIGHT, activity.testState.getDirection());
		assertEquals(Command.HALF_CIRCLE, activity.currentCommand);
		assertEquals(1, ((ImageButton) activity.findViewById(R.id.direction)).getDrawable().getLevel());
		// The restored half-circle command places its movement as the first of the still-empty
		// step 2.
		tap(ArenaPoint.B_SHORT);
		assertEquals(1, movements().size());
		assertTrue(last() instanceof HalfCircleMove);
	}

	@Test
	public void enterArenaStartsAtTheTappedLetter() {
		Spinner extra = (Spinner) activity.findViewById(R.id.extraCommands);
		// Position 2 is the enter-arena command, which waits for a letter. Entering at C gives
		// heading 90.
		extra.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		tap(ArenaPoint.C_SHORT);
		assertEquals("Medium walk C Enter arena", last().getCallsheetText());
		assertEquals(90, activity.test.getHeading());
	}

	@Test
	public void aTestThatFailsToLoadClosesTheEditorAndPausesWithoutAThrow() throws Exception {
		// Content that is not a test makes loading fail during setup. Pressing the dialog's
		// positive button finishes the editor, and pausing it afterwards must not throw.
		AppHelper.writeStringToFile("not a test", "bad.xml");
		ActivityController<EditTest2dActivity> bad = Robolectric.buildActivity(EditTest2dActivity.class, new Intent().putExtra("TEST_NAME", "bad.xml")).setup();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(bad.get().isFinishing());
		bad.pause();
	}
}
