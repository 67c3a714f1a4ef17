/*
 * Drives the 2D playback screen. It maps commands to step navigation, play/pause, speed and view
 * rotation, then refreshes the buttons after each one. Play/pause and speed are kept in the
 * "PlayPause" and "Speed" preferences. Every updateButtons re-reads them and applies them to both
 * the icons and the animator.
 */
package uk.co.mivavio.dressageLite;

import android.content.SharedPreferences;
import android.view.ViewGroup;

import java.util.EnumSet;

public class ViewTest2dActivity extends GestureTestActivity {

	private void applyPlayPause(boolean play) {
		Command.PLAY_PAUSE.setIconLevel(this, (play ? 1 : 0));
		animator.setAutoAdvance(play);
	}

	private void applySpeed(int speed) {
		// A speed other than 1, 2 or 4 leaves the icon untouched but is still given to the
		// animator.
		int level = -1;
		switch (speed) {
		case 1:
			level = 0;
			break;
		case 2:
			level = 1;
			break;
		case 4:
			level = 2;
			break;
		}
		if (level >= 0) {
			Command.SPEED.setIconLevel(this, level);
		}
		animator.setSpeed(speed);
	}

	@Override
	protected int getLayout() {
		return R.layout.viewtest2d;
	}

	@Override
	protected void initView() {
		super.initView();
		((TestView2d) testView).setTest(test);
		((TestView2d) testView).setDrawModes(EnumSet.of(DrawLayer.PATH, DrawLayer.TIME));
		AppHelper.setClickListeners((ViewGroup) findViewById(R.id.icons));
	}

	@Override
	public void performAction(Command action) {
		switch (action) {
		case FIRST_STEP:
			test.setCurrentStepNumber(1);
			break;
		case LAST_STEP:
			test.setCurrentStepNumber(test.getStepCount());
			break;
		case NEXT_STEP:
			test.nextStep();
			break;
		case PLAY_PAUSE:
			togglePlayPause();
			break;
		case PREVIOUS_STEP:
			test.previousStep();
			break;
		case SPEED:
			cycleSpeed();
			break;
		case VIEW_FROM:
			rotateView();
			break;
		default:
			break;
		}
		// Refreshing after every action keeps the navigation icons and playback state in step with
		// the test.
		updateButtons();
	}

	@Override
	public void updateButtons() {
		super.updateButtons();
		SharedPreferences state = AppHelper.getPreferences();
		if (test.getCurrentStepNumber() == 1) {
			Command.FIRST_STEP.setIconEnabled(this, false);
		} else {
			Command.FIRST_STEP.setIconEnabled(this, true);
		}
		if (test.getCurrentStepNumber() == test.getStepCount()) {
			Command.LAST_STEP.setIconEnabled(this, false);
		} else {
			Command.LAST_STEP.setIconEnabled(this, true);
		}
		// Playback defaults to on and speed to 1 when no preference is stored.
		applyPlayPause(state.getBoolean("PlayPause", true));
		applySpeed(state.getInt("Speed", 1));
	}

	/**
	 * Cycles the playback speed (1, 2, 4) and stores it in the preferences.
	 */
	public void cycleSpeed() {
		SharedPreferences state = AppHelper.getPreferences();
		SharedPreferences.Editor ed = state.edit();
		int speed = state.getInt("Speed", 1);
		// A stored speed outside 1, 2 and 4, for example 3, stays unchanged.
		switch (speed) {
		case 1:
			speed = 2;
			break;
		case 2:
			speed = 4;
			break;
		case 4:
			speed = 1;
			break;
		}
		applySpeed(speed);
		// The speed is applied to the icon and animator before it is committed.
		ed.putInt("Speed", speed).commit();
	}

	/**
	 * Toggles between play and pause and stores the state in the preferences.
	 */
	protected void togglePlayPause() {
		SharedPreferences state = AppHelper.getPreferences();
		SharedPreferences.Editor ed = state.edit();
		// With no stored value, the default true flips to false, so the first toggle pauses.
		boolean play = !state.getBoolean("PlayPause", true);
		applyPlayPause(play);
		ed.putBoolean("PlayPause", play).commit();
	}
}
