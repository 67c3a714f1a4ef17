/*
 * Ordered list of movements that is laid out on one timeline and drawn, animated and edited as a
 * unit. Start and end times mean something only after advance has run. Adding or removing
 * movements afterwards leaves those times stale until advance runs again.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Canvas;

import java.util.ArrayList;

public class MovementSequence {
	private ArrayList<Movement2> movements = new ArrayList<Movement2>();
	private long startTime;
	private long endTime;
	
	/**
	 * Lays the movements end to end, each starting where the previous one's duration ends.
	 * Example: durations 1000 and 2500 from time 0 give slots 0–1000 and 1000–3500, and 3500 is
	 * returned. An empty list returns 0.
	 */
	public long advance(long currentTime) {
		startTime = currentTime;
		long duration = 0;
		for (Movement2 movement : movements) {
			long partDuration = movement.advance(currentTime);
			currentTime += partDuration;
			duration += partDuration;
		}
		endTime = startTime + duration;
		return duration;
	}

	public ArrayList<Movement2> getMovements() {
		return movements;
	}

	public void drawPaths(Canvas canvas) {
		for (Movement2 movement : movements) {
			movement.drawPaths(canvas);
		}
	}

	public void drawLabel(Canvas canvas, float startscale) {
		for (Movement2 movement : movements) {
			movement.drawLabel(canvas, startscale);
		}
	}

	public void addMovement(Movement2 currentMovement) {
		movements.add(currentMovement);
	}

	public void animate(long elapsed_time) {
		// A zero or negative elapsed time is ignored, so no movement is animated backwards or
		// redundantly.
		if (elapsed_time > 0) {
			for(Movement2 movement : movements) {
				movement.animate(elapsed_time);
			}
		}
	}

	public void drawMarker(Canvas canvas) {
		for(Movement2 movement : movements) {
			movement.drawMarker(canvas);
		}
	}

	public boolean isEmpty() {
		return movements.isEmpty();
	}

	public void removeLast() {
		if (movements.size()>0)
			movements.remove(movements.size()-1);
	}

	/**
	 * The result is boxed so that an empty sequence can return null; callers must check for null
	 * before unboxing.
	 */
	public Integer getLastStartFacing() {
		if (movements.size()>0)
			return movements.get(movements.size()-1).getStartFacing();
		else return null;
	}

	public ArenaPoint getLastEndLetter() {
		if (movements.size()>0)
			return movements.get(movements.size()-1).getEndLetter();
		else return null;
	}

	public long getStartTime() {
		return startTime;
	}

	public float getEndTime() {
		return endTime;
	}

	
}
