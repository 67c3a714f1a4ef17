package uk.co.mivavio.dressageLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A screen showing the test named by the intent's TEST_NAME in a TestView2d, animated while the
 * screen is resumed. Its buttons' ids are Command icons, performed by the subclass.
 */
public abstract class BaseTestActivity extends Activity implements View.OnClickListener {
	protected DressageTest test;
	protected View testView;
	protected AnimationThread animator;

	/** The screen's layout, holding a TestView2d with the id testView. */
	protected abstract int getLayout();

	public abstract void performAction(Command action);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			test = new DressageTest(getIntent().getStringExtra("TEST_NAME"));
		} catch (ParserConfigurationException e) {
			// Each failure closes the screen and returns with test still null. onSaveInstanceState
			// and onResume check for that.
			DialogHelper.showMessageAndClose(this, e.toString());
			return;
		} catch (SAXException e) {
			DialogHelper.showMessageAndCloseResource(this, R.string.FailedToParseTest);
			return;
		} catch (IOException e) {
			DialogHelper.showMessageAndCloseResource(this, R.string.FailedToReadTest);
			return;
		} catch (DressageTest.TestVersionException e) {
			DialogHelper.showMessageAndCloseResource(this, R.string.TestVersionMoreRecent);
			return;
		}
		// After a rotation the screen comes back on the step it showed.
		if (savedInstanceState != null)
			test.setCurrentStepNumber(savedInstanceState.getInt("currentStep", 1));
		// The layout is set only after the test loads, so a failed load shows the message and no
		// half-built view.
		setContentView(getLayout());
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (test != null)
			bundle.putInt("currentStep", test.getCurrentStepNumber());
	}

	protected void initView() {
		testView = findViewById(R.id.testView);
		((TestView2d) testView).setDisplayedAngle(getViewFrom());
	}

	private static int getViewFrom() {
		// ViewFrom is kept as a string preference, so it is parsed here; "0" when unset.
		return Integer.parseInt(AppHelper.getPreferences().getString("ViewFrom", "0"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (test == null)
			return;
		// Only reached with a loaded test, so updateButtons below can use it.
		DialogHelper.setKeepScreenOn(this);
		DialogHelper.setFullScreen(this);
		// A fresh thread on every resume, because the one joined in onPause cannot be started
		// again.
		animator = new AnimationThread(testView, test, this);
		animator.setRunning(true);
		animator.start();
		updateButtons();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (animator == null)
			return;
		// Stops the loop and waits for it, so nothing draws on the view after the screen has
		// paused.
		animator.setRunning(false);
		try {
			animator.join();
		} catch (InterruptedException e) {
			// The thread ends on its next pass all the same.
		}
	}

	@Override
	public void onClick(View v) {
		// Each button's id is a Command icon, so the click maps straight to its action.
		performAction(Command.findIcon(v.getId()));
	}

	/** Enables the previous and next step buttons where there is such a step. */
	protected void updateButtons() {
		Command.PREVIOUS_STEP.setIconEnabled(this, test.getCurrentStepNumber() > 1);
		Command.NEXT_STEP.setIconEnabled(this, test.getCurrentStepNumber() < test.getStepCount());
	}

	/** Turns the view a quarter turn: ViewFrom goes 0, 90, 180, -90 and back to 0. */
	protected void rotateView() {
		// From 180 this gives 270, which becomes -90. From -90 it gives 0.
		int viewFrom = getViewFrom() + 90;
		if (viewFrom > 180)
			viewFrom -= 360;
		AppHelper.getPreferences().edit().putString("ViewFrom", Integer.toString(viewFrom)).commit();
		((TestView2d) testView).setAngle(viewFrom);
	}
}
