/*
 * One drawable piece of a movement path, measured once when it is built. It runs on two timings.
 * advance and drawAtTime place a marker according to a scheduled time window. animate and
 * drawMarker move a running dash offset by real elapsed time. Both use a per-gait speed
 * preference, and the shared static dash paint is rebuilt before every draw.
 */
package uk.co.mivavio.dressageLite;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathSegment {
	private Path path;
	private PathMeasure	measure;
	private MovementSettings settings;
	private float dashOffset;
	private float length;
	private long startTime;
	private float[] position = new float[2];
	private float[] tangent = new float[2];
	private long endTime;
	/**
	 * Shared by every segment; buildPaint overwrites its effect, width and colour before each use.
	 */
	private static Paint dashPaint = Movement2.createPaint();

	PathSegment(Path path, MovementSettings settings) {
		this.path = path;
		this.settings = settings;
		dashOffset = 0f;
		// measure the path
		measure = new PathMeasure(path,false);
		length = measure.getLength();
	}
	
	/**
	 * Speed in path units per second, read from the "<GAIT>_SPEED" preference, which is stored in
	 * tenths: the default 100 gives 10, and 35 gives 3.5.
	 */
	private float getSpeed() {
		SharedPreferences preferences = AppHelper.getPreferences();
		String speedsetting = settings.getGait().name() + "_SPEED";
		int speed = preferences.getInt(speedsetting, 100); // 100 default
		return speed/10f;
	}

	private Paint buildPaint() {
		// The dash phase is the negated dashOffset, so the dash pattern shifts along the path as
		// animate advances the offset.
		DashPathEffect effect = new DashPathEffect(settings.getGait().getStyle(), -dashOffset);
		dashPaint.setPathEffect(effect);
		SharedPreferences preferences = AppHelper.getPreferences();
		float thick = Float.parseFloat(preferences.getString("LineThickness", "0.2"));
		dashPaint.setStrokeWidth(thick);
		dashPaint.setColor(settings.getGait().getColour());
		return dashPaint;
	}

	public long advance(long currentTime) {
		this.startTime = currentTime;
		final float speed = getSpeed();
		// Duration in milliseconds is length divided by speed: a 30-unit path at speed 10 takes
		// 3000 ms.
		final long movementDuration = (long) ((length / speed) * 1000);
		this.endTime = startTime + movementDuration;
		return movementDuration;
	}

	public void advanceBy(float distance) {
		dashOffset += distance;
		// Wraps back to the start once the offset passes the end, so the marker loops; an offset
		// exactly equal to length is kept.
		if (dashOffset > length) // has gone off the end
			dashOffset = 0.0f;
	}

	public void drawPath(Canvas canvas) {
		canvas.drawPath(path, buildPaint());
	}

	public void drawAtTime(Canvas canvas, float currentTime) {
		if (currentTime < startTime ||currentTime>= endTime)
			return;
		// The elapsed fraction of the window times length gives the distance along the path;
		// currentTime is a float, so the division is not truncated to 0. Example: 1500 ms into a
		// 3000 ms window on a 30-unit path gives 15.
		float step = (currentTime-startTime) / (endTime-startTime) * length;
		measure.getPosTan(step, position, tangent);
		ShapeDrawer.drawBitmapOnPath(canvas, settings.getLateralModeBitmap(), settings.getDirection(), 5.0F, -0.5F, -0.5F, position, tangent);	
	}

	public void animate(long elapsed_time) {
		// time increment is in milliseconds, but speed is m/sec
		float speed = getSpeed();
		// Example: speed 10 and 50 ms elapsed move the offset 0.5 units.
		float increment = speed * elapsed_time / 1000f;
		advanceBy(increment);
	}

	public void drawMarker(Canvas canvas) {
		measure.getPosTan(dashOffset, position, tangent);
		ShapeDrawer.drawBitmapOnPath(canvas, settings.getLateralModeBitmap(), settings.getDirection(), 5.0F, -0.5F, -0.5F, position, tangent);	
	}
}
