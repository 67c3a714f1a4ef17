package uk.co.mivavio.dressageLite;

import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

public class LoopStep extends PathMovement {
	private float depth;

	LoopStep(float depth, MovementSettings settings) {
		super(settings);
		this.depth = depth;
		ArenaPoint start = settings.getStartLetter();
		ArenaPoint end = settings.getEndLetter();
		settings.setFacing(ArenaPoint.bearingBetween(start, end));
		settings.setDirection(getTurnDirection(start, end));
		Path path = new Path();
		path.moveTo(start.getX(), start.getY());
		float chordLength = ArenaPoint.distanceBetween(start, end);
		// The loop's depth is the sagitta of an arc over the start-end chord. The circle
		// radius follows from the two.
		float segmentRadius = radiusFromChordAndSagitta(chordLength, depth);
		float cy = (start.getY() + end.getY()) / 2;
		// Moves the centre across the long side so that the deepest point of the arc lies depth
		// from the start line. The side chosen depends on which long side start is on.
		float cx = start.isOnLeftSide() ? start.getX() + depth - segmentRadius : start.getX() - depth + segmentRadius;
		float startAngle = angleBetweenPoints(cx, cy, start.getX(), start.getY());
		float endAngle = angleBetweenPoints(cx, cy, end.getX(), end.getY());
		RectF rect = new RectF(cx - segmentRadius, cy - segmentRadius, cx + segmentRadius, cy + segmentRadius);
		float delta;
		// The arc sweeps the way that bulges into the arena. Which way that is depends on the side
		// and on whether the loop runs up or down.
		if (start.isOnLeftSide() ? !(start.getY() < end.getY()) : start.getY() < end.getY()) {
			delta = -sweepAngle(startAngle, endAngle, Side.LEFT);
		} else {
			delta = sweepAngle(startAngle, endAngle, Side.RIGHT);
		}
		path.addArc(rect, startAngle, delta);
		addSegment(path, settings);
	}

	public static EnumSet<ArenaPoint> getSelectableLetters(ArenaPoint start, int previousFacing) {
		boolean enabled = AppHelper.getPreferences().getBoolean("ExtraLetters", false);
		EnumSet<ArenaPoint> letters = EnumSet.noneOf(ArenaPoint.class);
		// Loops only go between markers on one long side. Starts off the long sides have no
		// options, so an empty set is returned.
		if (enabled) {
			switch (start.getLength()) {
			case LONG:
				if (start.isOnRightSide()) {
					letters = ArenaPoint.longRightMarkers.clone();
				} else {
					if (start.isOnLeftSide()) {
						letters = ArenaPoint.longLeftMarkers.clone();
					}
				}
				break;
			case SHORT:
				if (start.isOnRightSide()) {
					letters = ArenaPoint.shortRightMarkers.clone();
				} else {
					if (start.isOnLeftSide()) {
						letters = ArenaPoint.shortLeftMarkers.clone();
					}
				}
				break;
			}
		} else {
			switch (start.getLength()) {
			case LONG:
				if (start.isOnRightSide()) {
					letters = ArenaPoint.longRightLetters.clone();
				} else {
					if (start.isOnLeftSide()) {
						letters = ArenaPoint.longLeftLetters.clone();
					}
				}
				break;
			case SHORT:
				if (start.isOnRightSide()) {
					letters = ArenaPoint.shortRightLetters.clone();
				} else {
					if (start.isOnLeftSide()) {
						letters = ArenaPoint.shortLeftLetters.clone();
					}
				}
				break;
			}
		}
		// Prevents a zero-length chord, which would make the arc undefined.
		letters.remove(start);
		return letters;
	}

	private static Side getTurnDirection(ArenaPoint start, ArenaPoint end) {
		if (start.isOnLeftSide()) {
			// Set here and used for the direction setting, so the stored rein matches the drawn
			// sweep.
			return start.getY() > end.getY() ? Side.RIGHT : Side.LEFT;
		} else {
			return start.getY() > end.getY() ? Side.LEFT : Side.RIGHT;
		}
	}

	@Override
	String getTypeName() {
		return "Loop";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "size", Float.toString(depth));
	}

	@Override
	int getStartFacing() {
		return settings.getFacing();
	}

	@Override
	public String getCallsheetText() {
		// The depth is shown truncated to whole metres.
		return getGait().toString() + " " + getStartLetter().getCornerName() + "-" + getEndLetter().getCornerName()
				+ " " + (int) depth + "m " + AppHelper.getString(R.string.Loop);
	}
}
