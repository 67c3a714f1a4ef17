/*
 * Draws the dressage arena and, on top of it, the layers listed in drawModes, in a fixed order:
 * lines, valid letters, labels, paths, horse marker, movement label, timed movement, then a
 * blinking current position. The arena's rotation eases toward a target angle at up to 180 degrees
 * per second, using the interval that the animation loop passes in before each redraw. mapToTest
 * uses the same view matrix to turn screen points into arena points.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.EnumSet;

public class TestView2d extends View {

	private DressageTest test;

	private EnumSet<DrawLayer> drawModes;

	private Command command;

	private MovementSettings currentMode;

	private long interval;

	/**
	 * angle is the target and displayedAngle is what is drawn, and both start at 0.
	 */
	private float angle, displayedAngle = 0.0f;

	private BlinkTimer timer = new BlinkTimer(1000, 200);

	private ArenaBackground renderer;

	public TestView2d(Context context) {
		this(context, null);
	}

	public TestView2d(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TestView2d(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor drawModes and renderer stay null, and onDraw returns early as well.
		if (isInEditMode())
			return; // Don't render in the layout editor
		drawModes = EnumSet.noneOf(DrawLayer.class);
		renderer = new ArenaBackground();
	}

	private void drawLetters(Canvas canvas) {
		// command must be set whenever VALID_LETTERS is drawn.
		ArenaPoint.drawMarkers(canvas, command.endPoints(test.getHeading(), test.getCurrentPoint()));
	}

	public void mapToTest(float[] src, float[] dst) {
		Matrix inverse = new Matrix();
		// Inverts the matrix built from displayedAngle, so touches match what is on screen even
		// mid-rotation.
		test.getArena().getViewMatrix(getWidth(), getHeight(), displayedAngle).invert(inverse);
		inverse.mapPoints(src, dst);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (isInEditMode())
			return; // Don't render in the layout editor
		if (test == null) {
			return;
		}
		renderer.drawBackground(canvas);
		float normalizedAngle = AppHelper.normalizeAngle(angle);
		// An interval of 0, as on the animation loop's first pass or when it was never set, leaves
		// the angle where it is.
		if (interval > 0 && Math.abs(displayedAngle - normalizedAngle) > 0f) {
			// Rotate arena smoothly to target angle if set.
			float maxRotDegSec = 180.0f;
			// For example, a 33 ms interval allows 0.033 × 180 = 5.94 degrees of turn this frame.
			float maxDelta = (interval / 1000f) * maxRotDegSec;
			displayedAngle = AppHelper.rotateTowards(displayedAngle, normalizedAngle, maxDelta);
		}
		ArenaSize arena = test.getArena();
		// Everything drawn after this is in arena coordinates.
		canvas.concat(arena.getViewMatrix(getWidth(), getHeight(), displayedAngle));
		MovementSequence sequence = test.getCurrentStep();

		// Render test arena layers. If you add a new draw mode, be
		// sure to add it at the desired level in the layering.
		arena.drawLines(canvas);
		if (drawModes.contains(DrawLayer.VALID_LETTERS)) {
			drawLetters(canvas);
		}
		arena.drawLabels(canvas, displayedAngle);
		if (drawModes.contains(DrawLayer.PATH)) {
			sequence.drawPaths(canvas);
		}
		if (drawModes.contains(DrawLayer.HORSE)) {
			sequence.drawMarker(canvas);
		}
		if (drawModes.contains(DrawLayer.LABEL)) {
			sequence.drawLabel(canvas, displayedAngle);
		}
		// An empty step has no current movement to draw.
		if (drawModes.contains(DrawLayer.TIME) && test.getCurrentMovement() != null) {
			test.getCurrentMovement().drawAtTime(canvas, test.getTime(), displayedAngle);
		}
		// Drawn only while the blink timer is on, so the marker flashes, and currentMode must be
		// set.
		if (drawModes.contains(DrawLayer.CURRENT_POSITION) && timer.isOn()) {
			ShapeDrawer.drawTintedBitmap(canvas, currentMode.getLateralModeBitmap(), Color.RED, currentMode.getDirection(), 5.0f,
					-0.5f, -0.5f, test.getHeading(), test.getCurrentPoint());
		}
	}

	public float getAngle() {
		return angle;
	}

	public Command getCommand() {
		return command;
	}

	public MovementSettings getCurrentMode() {
		return currentMode;
	}

	public float getDisplayedAngle() {
		return displayedAngle;
	}

	public EnumSet<DrawLayer> getDrawModes() {
		return drawModes;
	}

	public DressageTest getTest() {
		return test;
	}

	/**
	 * Sets the target angle the arena display rotates towards.
	 * 
	 * @param angle
	 *            degrees
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public void setCurrentMode(MovementSettings currentMode) {
		this.currentMode = currentMode;
	}

	public void setDisplayedAngle(float angle) {
		// Sets both angles so the view jumps at once instead of easing.
		displayedAngle = angle;
		this.angle = displayedAngle;
	}

	public void setDrawModes(EnumSet<DrawLayer> drawModes) {
		this.drawModes = drawModes;
	}

	/**
	 * @param interval
	 *            milliseconds since last display update.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setTest(DressageTest test) {
		this.test = test;
	}
}
