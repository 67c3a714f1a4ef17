/*
 * An Android editor that builds a 2d test one movement at a time. Toolbar buttons and the
 * extra-commands spinner call performAction. Path commands become current and wait for onTestTap
 * to choose an end letter. Commands done in place use the current point as the end letter at once.
 * prepareCommand then either appends a movement directly or opens a dialog whose Add listener
 * builds the movement from the dialog's inputs. testState holds the editor's lasting settings, and
 * buildTestState copies them for each movement with the test's current point and heading. After a
 * movement is added or a movement dialog closes, resetCommand makes LINE the current command
 * again, and the test is saved automatically in onPause.
 */
package uk.co.mivavio.dressageLite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.EnumSet;

/**
 * The test editor activity for 2d tests, including an internal class for each movement being edited.
 */
public class EditTest2dActivity extends GestureTestActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; each value picks one
	 * layout and one Add listener, and all must stay distinct.
	 */
	private static final int	DIALOG_LINE = 0;
	private static final int	DIALOG_CIRCLE = 1;
	private static final int	DIALOG_SERPENTINE = 2;
	private static final int	DIALOG_ZIGZAG = 3;
	private static final int	DIALOG_LOOP = 4;
	private static final int	DIALOG_PIROUETTE = 5;
	private static final int	DIALOG_TURN_ON_HAUNCHES = 6;
	private static final int	DIALOG_ANNOTATION = 7;
	private static final int	DIALOG_HALT_IMMOBILITY = 8;
	private static final int	DIALOG_PIAFFE = 9;
	private static final int	DIALOG_STEPS_OF = 10;
	private static final int	DIALOG_CIRCLE_WITH_PACE_CHANGE = 11;
	private static final int	DIALOG_HALF_CIRCLE_WITH_PACE_CHANGE = 12;
	/**
	 * The mode dialog gets its own id, which onCreateDialog handles apart from the movement
	 * dialogs: it has no Cancel button and no dismiss listener.
	 */
	private static final int	DIALOG_MODE = 20;

	/**
	 * Preference key for the extra-letters flag, kept in SharedPreferences so it survives
	 * restarts; updateButtons reads it and toggleExtraLetters flips it.
	 */
	private static final String	PREF_EXTRA_LETTERS = "ExtraLetters";

	/**
	 * The command that taps on the arena currently serve. LINE is the resting value that
	 * resetCommand restores after each movement or dismissed dialog.
	 */
	protected Command		currentCommand = Command.LINE;
	/**
	 * Settings that last from one movement to the next, such as gait, direction and lateral mode,
	 * plus the end letter chosen by the latest tap or command; every movement is built from a copy
	 * of it.
	 */
	protected MovementSettings testState = new MovementSettings();
	/**
	 * Created in initView, so the pace-change dialogs in onCreateDialog can only be built after
	 * initView has run.
	 */
	ArrayAdapter<String>	gaitAdapter;		// Necessary as Spinner done in two places.

	/**
	 * Adds a new movement to the end of the test.
	 * 
	 * @param e New movement to add.
	 */
	private void addMovement(Movement2 e) {
		// Dialog listeners call this without resetting the command; the dialog's dismiss listener
		// does that once the dialog closes.
		test.addMovement(e);
	}

	/**
	 * Sets the icon to left or right turn depending on which way the rider is going.
	 */
	private void setDirection(Side direction) {
		// Level 0 shows the left-turn icon and level 1 the right-turn icon; any other Side leaves
		// the icon as it was.
		switch (direction) {
		case LEFT:
			Command.DIRECTION.setIconLevel(this, 0);
			break;

		case RIGHT:
			Command.DIRECTION.setIconLevel(this, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Selects a particular gait in the gait spinner.
	 * 
	 * @param gait The gait to select.
	 */
	private void selectGait(GaitType gait) {
		// Relies on spinner position i holding GaitType.values()[i], the same mapping
		// onItemSelected uses in reverse.
		Spinner spinner = (Spinner) findViewById(R.id.gait);
		spinner.setSelection(gait.ordinal());
	}

	/**
	 * Sets the icon to with or without extra letters.
	 */
	private void setExtraLetters(boolean extraLetters) {
		// Level 1 is the icon with extra letters, level 0 the icon without.
		if (extraLetters) {
			Command.EXTRA_LETTERS.setIconLevel(this, 1);
		} else {
			Command.EXTRA_LETTERS.setIconLevel(this, 0);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// showDialog stores the Dialog built here for each id, so its inflated inputs and listener
		// are reused each time that dialog is shown again.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_LINE:
			builder.setView(getLayoutInflater().inflate(R.layout.addline, null));
			builder.setPositiveButton(R.string.Add, new LineListener());
			break;
		case DIALOG_CIRCLE:
			builder.setView(getLayoutInflater().inflate(R.layout.addcircle, null));
			builder.setPositiveButton(R.string.Add, new CircleListener());
			break;
		case DIALOG_HALF_CIRCLE_WITH_PACE_CHANGE:
		case DIALOG_CIRCLE_WITH_PACE_CHANGE:
			// The two pace-change dialogs differ only in layout and listener, so one case picks
			// both by testing id.
			View dialogLayout = getLayoutInflater().inflate(
					id == DIALOG_HALF_CIRCLE_WITH_PACE_CHANGE ? R.layout.addhalfcirclewithpacechange
							: R.layout.addcirclewithpacechange, null);
			// Share gaitAdapter with the other Gait spinners
			((Spinner) dialogLayout.findViewById(R.id.gait)).setAdapter(gaitAdapter);
			builder.setView(dialogLayout);
			builder.setPositiveButton(R.string.Add,
					id == DIALOG_HALF_CIRCLE_WITH_PACE_CHANGE ? new HalfCircleWithPaceChangeListener()
							: new CircleWithPaceChangeListener());

			break;
		case DIALOG_SERPENTINE:
			builder.setView(getLayoutInflater().inflate(R.layout.addserpentine, null));
			builder.setPositiveButton(R.string.Add, new SerpentineListener());
			break;
		case DIALOG_ZIGZAG:
			builder.setView(getLayoutInflater().inflate(R.layout.addzigzag, null));
			builder.setPositiveButton(R.string.Add, new ZigzagListener());
			break;
		case DIALOG_LOOP:
			builder.setView(getLayoutInflater().inflate(R.layout.addloop, null));
			builder.setPositiveButton(R.string.Add, new LoopListener());
			break;
		case DIALOG_TURN_ON_HAUNCHES:
			builder.setView(getLayoutInflater().inflate(R.layout.addturnonhaunches, null));
			builder.setPositiveButton(R.string.Add, new TurnOnHaunchesListener());
			break;
		case DIALOG_PIROUETTE:
			builder.setView(getLayoutInflater().inflate(R.layout.addpirouette, null));
			builder.setPositiveButton(R.string.Add, new PirouetteListener());
			break;
		case DIALOG_ANNOTATION:
			builder.setView(getLayoutInflater().inflate(R.layout.addannotation, null));
			builder.setPositiveButton(R.string.Add, new AnnotationListener());
			break;
		case DIALOG_HALT_IMMOBILITY:
			builder.setView(getLayoutInflater().inflate(R.layout.addhaltimmobility, null));
			builder.setPositiveButton(R.string.Add, new HaltListener());
			break;
		case DIALOG_PIAFFE:
			builder.setView(getLayoutInflater().inflate(R.layout.addpiaffe, null));
			builder.setPositiveButton(R.string.Add, new PiaffeListener());
			break;
		case DIALOG_STEPS_OF:
			builder.setView(getLayoutInflater().inflate(R.layout.addstepsof, null));
			builder.setPositiveButton(R.string.Add, new StepsOfListener());
			break;
		case DIALOG_MODE:
			builder.setView(getLayoutInflater().inflate(R.layout.mode, null));
			builder.setNeutralButton(R.string.Reset, new ResetModeListener());
			builder.setPositiveButton(R.string.OK, new SaveModeListener());
			// Returns early, so the mode dialog gets no Cancel button and closing it leaves
			// currentCommand unchanged.
			return builder.create();
		}
		// Every movement dialog gets a Cancel button. However it closes (Add, Cancel or back), the
		// dismiss listener resets the editor to LINE and refreshes the buttons.
		builder.setNegativeButton(R.string.Cancel, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				resetCommand();
			}
		});
		return dialog;
	}

	@Override
	protected int getLayout() {
		return R.layout.edittest2d;
	}

	@Override
	protected void initView() {
		// The casts below expect testView to be a TestView2d.
		super.initView();

		((TestView2d) testView).setTest(test);
		((TestView2d) testView).setDrawModes(EnumSet.of(DrawLayer.PATH, DrawLayer.HORSE, DrawLayer.LABEL,
				DrawLayer.CURRENT_POSITION, DrawLayer.VALID_LETTERS));
		((TestView2d) testView).setCurrentMode(testState);

		// The first entry of this spinner acts as a resting placeholder; onItemSelected ignores
		// position 0 and returns the spinner to it after each command.
		Spinner extraCommandsSpinner = (Spinner) findViewById(R.id.extraCommands);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				Command.getExtraLabels());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		extraCommandsSpinner.setAdapter(adapter);
		extraCommandsSpinner.setOnItemSelectedListener(this);

		Spinner gaitSpinner = (Spinner) findViewById(R.id.gait);
		// Stored in the field, not a local variable, so the pace-change dialogs can set the same
		// adapter on their own gait spinners.
		gaitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GaitType.getNames());
		gaitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gaitSpinner.setAdapter(gaitAdapter);
		gaitSpinner.setOnItemSelectedListener(this);

		AppHelper.setClickListeners((ViewGroup) findViewById(R.id.userInterface1));
		AppHelper.setClickListeners((ViewGroup) findViewById(R.id.userInterface2));
	}

	@Override
	public void onTestTap(float x, float y) {
		// Only commands that need an end letter react to a tap. Each one snaps the tap to the
		// nearest letter its movement class allows from the test's current point and heading.
		// Other commands leave the end letter as it was.
		switch (currentCommand) {
        case LINE:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, LineStep.getSelectableLetters(test.getCurrentPoint(), test.getHeading())));
            break;
        case HALF_CIRCLE:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, HalfCircleMove.candidateLetters(test.getCurrentPoint(), test.getHeading())));
			break;
		case HALF_CIRCLE_WITH_PACE_CHANGE:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, HalfCircleWithPaceChangeMove.candidateLetters(test.getCurrentPoint(), test.getHeading())));
			break;
        case SERPENTINE:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, SerpentineMovement.getSerpentineLetters(test.getCurrentPoint(), test.getHeading())));
            break;
        case ZIGZAG:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, ZigzagElement.getAllowedLetters(test.getCurrentPoint(), test.getHeading())));
            break;
        case LOOP:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, LoopStep.getSelectableLetters(test.getCurrentPoint(), test.getHeading())));
            break;
		case ENTER_ARENA:
            testState.setEndLetter(ArenaPoint.nearestMarker(x, y, EnterArenaMovement.endPoints(test.getCurrentPoint(), test.getHeading())));
            break;
		default:
			break;
		}
        // The switch never clears the end letter first, so any letter already in testState also
        // passes this check.
        if (testState.getEndLetter() != null) {
        	prepareCommand(currentCommand);
        }
	}

	/**
	 * Performs a user command.
	 * 
	 * @param command
	 *            The command to perform.
	 */
	@Override
	public void performAction(Command command) {
		// Path commands only become current and show a hint; the movement is made later, when
		// onTestTap supplies an end letter.
		switch (command) {
        case LINE:
        case HALF_CIRCLE:
        case HALF_CIRCLE_WITH_PACE_CHANGE:
        case SERPENTINE:
        case ZIGZAG:
        case LOOP:
        case ENTER_ARENA:
            switchCommand(command);
            DialogHelper.showHint(this, command.getDescription());
            break;
        // The commands from here through MODE act on the direction, the test, the view or the mode
        // dialog, and leave currentCommand unchanged.
        case DIRECTION:
            flipDirection();
            break;
		case PREVIOUS_STEP:
			test.previousStep();
			break;
		case NEXT_STEP:
			test.nextStep();
			break;
		case EXTRA_LETTERS:
			toggleExtraLetters();
			break;
		case VIEW_FROM:
			rotateView();
			break;
		case DELETE_MOVEMENT:
			test.deleteMovement();
			break;
		case ADD_STEP:
			test.addStep();
			break;
		case NEW_FIRST_STEP:
			test.newFirstStep();
			break;
		case MODE:
			showDialog(DIALOG_MODE);
			break;
            
        // These movements happen where the rider already is, so the current point serves as the
        // end letter and the movement is prepared without waiting for a tap.
        case CIRCLE:
        case CIRCLE_WITH_PACE_CHANGE:
        case PIROUETTE:
        case TURN_ON_HAUNCHES:
        case ANNOTATION:
        case HALT_IMMOBILITY:
        case HALT_IMMOBILITY_SALUTE:
        case STEPS_OF:
        case REINBACK:
        case PIAFFE:
        case SIMPLE_CHANGE_OF_LEG:
        case SIMPLE_CHANGE_OF_LEG_THROUGH_TROT:
        case FLYING_CHANGE_OF_LEG:
        case GIVE_AND_RETAKE_REINS:
        case LEAVE_ARENA:
            switchCommand(command);
            testState.setEndLetter(test.getCurrentPoint());
            prepareCommand(command);
            break;

		}
        // Runs after every command, including step navigation and deletion, so the enabled icons
        // match the new current point.
        updateButtons();
	}

	/**
	 * Only the editor state and icon change here; movements already in the test keep their
	 * direction.
	 */
	private void flipDirection() {
		// The editor's direction is flipped; buildTestState hands it on to the next movement.
		testState.setDirection(testState.getDirection().opposite());
		setDirection(testState.getDirection());
	}

	/**
	 * Prepares a particular command to be executed.
	 * 
	 * @param command The command to prepare.
	 */
	private void prepareCommand(Command command) {
		// Left at 0 only on paths that set newMovement or return early. Each dialog path sets its
		// own id before showDialog is reached.
		int dialogId = 0;
		ArenaPoint currentPoint = test.getCurrentPoint();
		// Used only by movements built directly here. The dialog listeners call buildTestState
		// again when Add is pressed.
		MovementSettings settings = buildTestState();
		Movement2 newMovement = null;
		switch (command) {
		case CIRCLE:
			dialogId = DIALOG_CIRCLE;
			break;
		case CIRCLE_WITH_PACE_CHANGE:
			dialogId = DIALOG_CIRCLE_WITH_PACE_CHANGE;
			break;
		case ANNOTATION:
			dialogId = DIALOG_ANNOTATION;
			break;
		case HALF_CIRCLE_WITH_PACE_CHANGE:
			dialogId = DIALOG_HALF_CIRCLE_WITH_PACE_CHANGE;
			break;
		case HALT_IMMOBILITY:
			dialogId = DIALOG_HALT_IMMOBILITY;
			break;
		case HALT_IMMOBILITY_SALUTE:
			newMovement = new HaltImmobilitySaluteMove(settings);
			break;
		case LEAVE_ARENA:
			newMovement = new LeaveArenaStep(settings);
			break;
		case LINE:
			// A separated end letter opens the line dialog so the user can choose whether to ride
			// directly. Otherwise the first LineStep argument, the same flag the dialog's directly
			// checkbox supplies, is false when both points have sides and true in every other
			// case.
			if (currentPoint.isSeparatedFrom(testState.getEndLetter())) {
				showDialog(DIALOG_LINE);
                // Resets at once even though the dialog is still open; LineListener still reads
                // the tapped end letter from testState, and the dismiss listener resets again when
                // the dialog closes.
                resetCommand();
				return;
			} else if (currentPoint.hasSides() && testState.getEndLetter().hasSides()) {
				newMovement = new LineStep(false, settings);
			} else {
				newMovement = new LineStep(true, settings);
			}
			break;
		case LOOP:
			dialogId = DIALOG_LOOP;
			break;
        case ENTER_ARENA:
            // The rider enters at the tapped letter, which is the movement's start letter too.
            settings.setStartLetter(testState.getEndLetter());
            newMovement = new EnterArenaMovement(settings);
			break;
		case HALF_CIRCLE:
            newMovement = new HalfCircleMove(settings);
			break;
		case PIAFFE:
			dialogId = DIALOG_PIAFFE;
			break;
		case PIROUETTE:
			dialogId = DIALOG_PIROUETTE;
			break;
		case REINBACK:
			newMovement = new ReinbackMovement(settings);
			break;
		case SERPENTINE:
			dialogId = DIALOG_SERPENTINE;
			break;
		case SIMPLE_CHANGE_OF_LEG:
			newMovement = new SimpleChangeOfLegMovement(settings);
			break;
		case SIMPLE_CHANGE_OF_LEG_THROUGH_TROT:
			newMovement = new SimpleChangeOfLegThroughTrotMovement(settings);
			break;
		case FLYING_CHANGE_OF_LEG:
			newMovement = new FlyingChangeOfLegMove(settings);
			break;
		case STEPS_OF:
			dialogId = DIALOG_STEPS_OF;
			break;
		case TURN_ON_HAUNCHES:
			dialogId = DIALOG_TURN_ON_HAUNCHES;
			break;
		case ZIGZAG:
			dialogId = DIALOG_ZIGZAG;
			break;
		case GIVE_AND_RETAKE_REINS:
			newMovement = new GiveAndRetakeReinsMove(settings);
			break;
		// Commands with no case here, such as navigation or mode, return without adding a movement
		// or showing a dialog.
		default:
			return;
		}

		// Exactly one path applies: a movement built here is added and the command reset, or a
		// dialog opens and its dismiss listener handles the reset.
		if (newMovement != null) {
			addMovement(newMovement);
			resetCommand();
		} else {
			showDialog(dialogId);
		}
	}

	/**
	 * Select a new command as current
	 * 
	 * @param newCommand The command to select.
	 */
	private void switchCommand(Command newCommand) {
		// The old highlight is cleared before the new one is set, so switching to the command
		// already current still leaves it highlighted.
		currentCommand.clearHighlight(this);
		newCommand.highlight(this);
		currentCommand = newCommand;
		
	}

	/**
	 * Select default command and update menu.
	 */
	private void resetCommand() {
		// LINE is the resting command; updateButtons then brings the icons and the view in line
		// with it.
		switchCommand(Command.LINE);
		updateButtons();
	}

	/**
	 * Updates commands that may be enabled.
	 */
	@Override
	protected void updateButtons() {
		super.updateButtons();

		SharedPreferences sp = AppHelper.getPreferences();

		// Passing the command to the view keeps tap feedback matched to the current command after
		// each refresh.
		currentCommand.highlight(this);
        ((TestView2d) testView).setCommand(currentCommand);
		// Disable serpentine and zigzag if this is on the wrong side.
		ArenaPoint currentPoint = test.getCurrentPoint();
		// Serpentine and zigzag can only be started from the centre line.
		if (currentPoint.isOnCentreLine()) {
			// Enablement follows the current point, which moves after each added movement or step
			// change, so this check runs on every refresh.
			Command.SERPENTINE.setIconEnabled(this, true);
			Command.ZIGZAG.setIconEnabled(this, true);
		} else {
			Command.SERPENTINE.setIconEnabled(this, false);
			Command.ZIGZAG.setIconEnabled(this, false);
		}
		// Loops are allowed from either long side; elsewhere they are disabled.
		if (currentPoint.isOnRightSide() || currentPoint.isOnLeftSide()) {
			Command.LOOP.setIconEnabled(this, true);
		} else {
			Command.LOOP.setIconEnabled(this, false);
		}
		// Brings the gait spinner, direction icon and extra-letters icon back in line with
		// testState and the stored preference, for instance after a restore or reset.
		selectGait(testState.getGait());
		setDirection(testState.getDirection());
		setExtraLetters(sp.getBoolean(PREF_EXTRA_LETTERS, false));
	}

	/**
	 * Saves state of editor to a Bundle for being restored when rotated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saved by ordinal, so the restore reads back the same constant only while the order of
		// Command's constants stays the same.
		bundle.putInt("currentCommand", currentCommand.ordinal());
		testState.saveToBundle(bundle);
	}

	/**
	 * Restores test state and editor state from a Bundle when rotated.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, which gives the first Command constant.
		currentCommand = Command.values()[savedInstanceState.getInt("currentCommand")];
		testState.restoreFromBundle(savedInstanceState);
	}

	/**
	 * Toggles display of extra letters when walking round the arena.
	 */
	private void toggleExtraLetters() {
		SharedPreferences sp = AppHelper.getPreferences();
		SharedPreferences.Editor editor = sp.edit();

		// A flag that was never stored counts as false, so the first toggle turns extra letters
		// on. commit writes the preference before returning.
		boolean extraLetters = !sp.getBoolean(PREF_EXTRA_LETTERS, false);
		setExtraLetters(extraLetters);
		editor.putBoolean(PREF_EXTRA_LETTERS, extraLetters).commit();
	}

	/**
	 * Handles spinner in extra command section and pace changes in gait menu.
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
		// One listener serves both spinners, told apart by view id.
		switch (spinner.getId()) {
		case R.id.extraCommands:
			// Position 0 is the placeholder. Returning to it after a command fires this method
			// again, and that call stops here; the reset also lets the same command be picked
			// twice in a row.
			if (position == 0) {
				return;
			}
			performAction(Command.findExtra(position));
			spinner.setSelection(0);
			break;
		case R.id.gait:
			// The position is used directly as a GaitType ordinal, matching selectGait.
			testState.setGait(GaitType.values()[position]);
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> spinner) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With no test there is nothing to save, so only the superclass pause runs.
		if (test == null)
			return;

		// Autosave test.
		try {
			// A failed save only shows a message; the pause goes on and the test stays in memory.
			test.save();
		} catch (IOException e) {
			DialogHelper.showMessageResource(this, R.string.FailedToSaveTest);
		}
	}

	/**
	 * The copy carries the editor's chosen settings, direction included, with start point and
	 * facing always taken from the test's current position rather than the editor state.
	 */
	private MovementSettings buildTestState() {
		// A fresh object, so setters called on the result, such as ENTER_ARENA's start letter,
		// change the copy and not testState itself.
		MovementSettings settings = new MovementSettings(testState);
		settings.setStartLetter(test.getCurrentPoint());
		settings.setFacing(test.getHeading());
		return settings;
	}

	/**
	 * The end letter used is the one the tap stored in testState; the checkbox only decides
	 * whether the line is ridden directly.
	 */
	private class LineListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			CheckBox directly = (CheckBox) ((Dialog) dialog).findViewById(R.id.directly);
			addMovement(new LineStep(directly.isChecked(), buildTestState()));
		}
	}

	private class CircleListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner diameterSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.diameter);
			// Spinner entries must be numeric text; for example "10" becomes 10.0f.
			float diameter = Float.parseFloat(diameterSpinner.getSelectedItem().toString());
			addMovement(new CircleMovement(diameter, buildTestState()));
		}
	}

	private class CircleWithPaceChangeListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner diameterSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.diameter);
			float diameter = Float.parseFloat(diameterSpinner.getSelectedItem().toString());
			Spinner gaitSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.gait);
			// This spinner shares gaitAdapter, so its positions line up with GaitType ordinals in
			// the same way as the main gait spinner.
			GaitType gait = GaitType.values()[gaitSpinner.getSelectedItemPosition()];
			addMovement(new CircleWithPaceChangeMovement(gait, diameter, buildTestState()));
            // The chosen gait becomes the editor's gait after the movement is built, so later
            // movements continue in it; the main gait spinner catches up when the dismiss reset
            // calls updateButtons.
            testState.setGait(gait);
		}
	}

	private class HalfCircleWithPaceChangeListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner gaitSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.gait);
			GaitType gait = GaitType.values()[gaitSpinner.getSelectedItemPosition()];
			// The new movement is built with the editor's old gait in its settings, and the new
			// gait is passed separately, before testState changes.
			addMovement(new HalfCircleWithPaceChangeMove(gait, buildTestState()));
            testState.setGait(gait);
		}
	}

	private class SerpentineListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner loopsSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.numberOfLoops);
			int loops = Integer.parseInt(loopsSpinner.getSelectedItem().toString());

			RadioGroup radio = (RadioGroup) ((Dialog) dialog).findViewById(R.id.width);
            // FULL is the default, kept if neither radio id matches.
            SerpentineMovement.SerpentineWidth width = SerpentineMovement.SerpentineWidth.FULL;
			switch (radio.getCheckedRadioButtonId()) {
			case R.id.full:
                width = SerpentineMovement.SerpentineWidth.FULL;
				break;
			case R.id.half:
                width = SerpentineMovement.SerpentineWidth.HALF;
				break;
			}

			addMovement(new SerpentineMovement(loops, width, buildTestState()));
		}
	}

	private class ZigzagListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner numberOfHalfPassesSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.numberOfHalfPasses);
			// Each value is parsed from the text of its spinner entry, so every entry must be an
			// integer string.
			int numberOfHalfPasses = Integer.parseInt(numberOfHalfPassesSpinner.getSelectedItem().toString());

			Spinner widthSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.width);
			int width = Integer.parseInt(widthSpinner.getSelectedItem().toString());

			Spinner stridesSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.strides);
			int strides = Integer.parseInt(stridesSpinner.getSelectedItem().toString());
			addMovement(new ZigzagElement(numberOfHalfPasses, width, strides, buildTestState()));
		}
	}

	private class LoopListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner sizeSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.size);
			float size = Float.parseFloat(sizeSpinner.getSelectedItem().toString());
			addMovement(new LoopStep(size, buildTestState()));
		}
	}

	private class TurnOnHaunchesListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner angleSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.angle);
			// Positions map to quarter turns: position 0 gives 90 degrees, 1 gives 180 and 2 gives
			// 270.
			int angle = (angleSpinner.getSelectedItemPosition() + 1) * 90;
			addMovement(new TurnOnHaunchesMovement(angle, buildTestState()));
		}
	}

	private class PirouetteListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner angleSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.angle);
			// Same mapping as the turn on the haunches: position 0 gives 90 degrees, 1 gives 180.
			int angle = (angleSpinner.getSelectedItemPosition() + 1) * 90;
			addMovement(new PirouetteMovement(angle, buildTestState()));
		}
	}

	private class AnnotationListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			TextView label = (TextView) ((Dialog) dialog).findViewById(R.id.label);
			String labelText = label.getText().toString();
			TextView annotation = (TextView) ((Dialog) dialog).findViewById(R.id.annotation);
			String annotationText = annotation.getText().toString();
			// Both texts are read as typed; an empty field gives an empty string.
			addMovement(new AnnotationElement(labelText, annotationText, buildTestState()));
		}
	}

	private class HaltListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner durationSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.duration);
			// The chosen entry's text is taken as the halt's length in seconds.
			int seconds = Integer.parseInt(durationSpinner.getSelectedItem().toString());
			addMovement(new HaltImmobilityMove(seconds, buildTestState()));
		}
	}

	private class PiaffeListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner minStepsSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.minSteps);
			// Minimum and maximum come from two separate spinners and are passed on as read.
			int minSteps = Integer.parseInt(minStepsSpinner.getSelectedItem().toString());
			Spinner maxStepsSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.maxSteps);
			int maxSteps = Integer.parseInt(maxStepsSpinner.getSelectedItem().toString());
			addMovement(new PiaffeMovement(minSteps, maxSteps, buildTestState()));
		}
	}

	private class StepsOfListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Spinner minStepsSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.minSteps);
			// Read the same way as the piaffe step range, from the minSteps and maxSteps spinners.
			int minSteps = Integer.parseInt(minStepsSpinner.getSelectedItem().toString());
			Spinner maxStepsSpinner = (Spinner) ((Dialog) dialog).findViewById(R.id.maxSteps);
			int maxSteps = Integer.parseInt(maxStepsSpinner.getSelectedItem().toString());
			addMovement(new StepsOfMovement(minSteps, maxSteps, buildTestState()));
		}
	}

	private class ResetModeListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// AlertDialog closes after any button press, so these widget updates show when the
			// stored dialog opens next, matching the fresh testState.
			testState.reset(); // Get a fresh state
			// Stays -1 if the lateral mode has no case below; RadioGroup.check(-1) clears the
			// selection.
			int checkedRadio = -1;
			switch (testState.getLateralMode()) {
			case HALF_PASS:
				checkedRadio = R.id.halfPass;
				break;
			case LEG_YIELD:
				checkedRadio = R.id.legYield;
				break;
			case RENVERS:
				checkedRadio = R.id.renvers;
				break;
			case SHOULDER_IN:
				checkedRadio = R.id.shoulderIn;
				break;
			case TRAVERS:
				checkedRadio = R.id.travers;
				break;
			case NONE:
				checkedRadio = R.id.none;
				break;
			}
			((RadioGroup) ((Dialog) dialog).findViewById(R.id.lateralMode)).check(checkedRadio);
			AppHelper.selectSpinnerItem((Spinner) ((Dialog) dialog).findViewById(R.id.changes),
			        Integer.toString(testState.getChanges()));
			AppHelper.selectSpinnerItem((Spinner) ((Dialog) dialog).findViewById(R.id.strides),
			        Integer.toString(testState.getStrides()));
			((CheckBox) ((Dialog) dialog).findViewById(R.id.counterCanter)).setChecked(testState.isCounterCanter());
			((CheckBox) ((Dialog) dialog).findViewById(R.id.onALongRein)).setChecked(testState.isOnALongRein());
			((CheckBox) ((Dialog) dialog).findViewById(R.id.passage)).setChecked(testState.isPassage());
		}
	}

	private class SaveModeListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An unmatched id, for example when no radio button is checked, leaves the lateral
			// mode as it was.
			switch (((RadioGroup) ((Dialog) dialog).findViewById(R.id.lateralMode)).getCheckedRadioButtonId()) {
			case R.id.halfPass:
				testState.setLateralMode(Movement.HALF_PASS);
				break;
			case R.id.legYield:
				testState.setLateralMode(Movement.LEG_YIELD);
				break;
			case R.id.renvers:
				testState.setLateralMode(Movement.RENVERS);
				break;
			case R.id.shoulderIn:
				testState.setLateralMode(Movement.SHOULDER_IN);
				break;
			case R.id.travers:
				testState.setLateralMode(Movement.TRAVERS);
				break;
			case R.id.none:
				testState.setLateralMode(Movement.NONE);
				break;
			default:
				break;
			}
			// Values saved here go into testState and so apply to every later movement built
			// through buildTestState, until changed or reset.
			Spinner changesSpinner = ((Spinner) ((Dialog) dialog).findViewById(R.id.changes));
			testState.setChanges(Integer.parseInt(changesSpinner.getSelectedItem().toString()));
			Spinner stridesSpinner = ((Spinner) ((Dialog) dialog).findViewById(R.id.strides));
			testState.setStrides(Integer.parseInt(stridesSpinner.getSelectedItem().toString()));
			CheckBox counterCanterCheckBox = ((CheckBox) ((Dialog) dialog).findViewById(R.id.counterCanter));
			testState.setCounterCanter(counterCanterCheckBox.isChecked());
			CheckBox onALongReinCheckBox = ((CheckBox) ((Dialog) dialog).findViewById(R.id.onALongRein));
			testState.setOnALongRein(onALongReinCheckBox.isChecked());
			CheckBox passageCheckBox = ((CheckBox) ((Dialog) dialog).findViewById(R.id.passage));
			// Passage is saved with the other options only when OK is pressed; a reset alone does
			// not keep widget edits made before it.
			testState.setPassage(passageCheckBox.isChecked());
		}
	}

}
