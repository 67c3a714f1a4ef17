package uk.co.mivavio.dressageLite;

import android.view.MotionEvent;
import android.view.View;

/** A test screen that hands taps on the arena, in arena units, to onTestTap. */
public abstract class GestureTestActivity extends BaseTestActivity {

	@Override
	protected void initView() {
		super.initView();
		// Every event is consumed, so the view goes on receiving the gesture up to ACTION_UP.
		testView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the release counts, so a press and release give one tap.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float[] point = { event.getX(), event.getY() };
					((TestView2d) testView).mapToTest(point, point);
					onTestTap(point[0], point[1]);
				}
				return true;
			}
		});
	}

	/** A tap at (x, y) in arena units; does nothing unless overridden. */
	public void onTestTap(float x, float y) {
	}
}
