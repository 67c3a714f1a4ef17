/*
 * Runs a background loop that advances a dressage test in scaled time and asks the view to redraw,
 * aiming for about one pass every 33 ms. Each pass turns the wall-clock time since the previous
 * pass into a test interval. It uses that interval to advance the test, update the current step
 * and ease the view's rotation. The loop runs only while setRunning(true) is in force, so that
 * call must come before start().
 */
package uk.co.mivavio.dressageLite;

import android.view.View;

public class AnimationThread extends Thread {

	private BaseTestActivity callback;
	private float speed;
	private boolean autoAdvance;
	private volatile boolean running;
	private DressageTest test;
	private long lastTimeMillis;
	private View view;

	public AnimationThread(View view, DressageTest test, BaseTestActivity callback) {
		this.view = view;
		this.test = test;
		this.callback = callback;
		autoAdvance = false;
		speed = 1;
		lastTimeMillis = 0;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public void setAutoAdvance(boolean flag) {
		autoAdvance = flag;
	}

	@Override
	public void run() {
		while (running) {
			long systemTimeMillis = System.currentTimeMillis(); 
			// The first pass yields 0 because lastTimeMillis starts at 0; otherwise 40 ms elapsed
			// at speed 2 gives 80.
			long intervalMillis = (lastTimeMillis == 0) ? 0 : (long) ((systemTimeMillis - lastTimeMillis) * speed);
			if (autoAdvance) {
				if (test.advanceTime(intervalMillis)) {
					// updateButtons touches views, so it is posted to the UI thread.
					callback.runOnUiThread(new Runnable() {
						public void run() {
							callback.updateButtons();
						}
					});
				}
			}
			test.updateCurrentStep(intervalMillis);
			((TestView2d) view).setInterval(intervalMillis);
			view.postInvalidate();

			// Try to sleep so that the loop does not run too fast on fast devices
			long sleepMillis = 33 - (System.currentTimeMillis() - systemTimeMillis);
			if (sleepMillis > 0) {
				try {
					sleep(sleepMillis);
				} catch (InterruptedException ex) {
					// interrupted while sleeping, ignore.
				}
			}
			// The start of this pass is recorded, so the next interval includes the sleep.
			lastTimeMillis = systemTimeMillis;
		}
	}
}
