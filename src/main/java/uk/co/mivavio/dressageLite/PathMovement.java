/*
 * Base for movements drawn as a chain of path segments. Timeline, drawing, animation and marker
 * calls are each forwarded to every segment in order, and the segments' durations are summed into
 * the movement's own time slot. Subclasses build the shape with addSegment, which must happen
 * before advance, since advance times only the segments that exist then.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Canvas;
import android.graphics.Path;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public abstract class PathMovement extends Movement2 {

	private ArrayList<PathSegment> segments = new ArrayList<PathSegment>();

	PathMovement(MovementSettings settings) {
		super(settings);
	}

	/**
	 * Segments run back to back: a 2000 ms segment followed by a 3000 ms one spans startTime to
	 * startTime + 5000, and 5000 is returned.
	 */
	@Override
	public long advance(long currentTime) {
		startTime = currentTime;
		long duration = 0;
		for (PathSegment segment : segments) {
			long partDuration = segment.advance(currentTime);
			currentTime += partDuration;
			duration += partDuration;
		}
		endTime = startTime + duration;
		return duration;
	}

	@Override
	public void drawPaths(Canvas canvas) {
		for(PathSegment segment : segments) {
			segment.drawPath(canvas);
		}
	}

	@Override
	public void drawLabel(Canvas canvas, float startscale) {
		// no-op
	}

	/**
	 * Each segment tests its own half-open window, so after advance only the segment whose window
	 * contains currentTime draws its marker.
	 */
	@Override
	public void drawAtTime(Canvas canvas, long currentTime, float startscale) {
		for(PathSegment segment : segments) {
			segment.drawAtTime(canvas, currentTime);
		}
	}

	/**
	 * Each segment keeps the settings it is given, so subclasses can pass a separate copy per
	 * segment.
	 */
	void addSegment(Path path, MovementSettings settings) {
		segments.add(new PathSegment(path, settings));
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
	}

	@Override
	public void animate(long elapsed) {
		for(PathSegment segment : segments) {
			segment.animate(elapsed);
		}
	}

	@Override
	public void drawMarker(Canvas canvas) {
		for(PathSegment segment : segments) {
			segment.drawMarker(canvas);
		}
	}

}
