/*
 * Builds a line step either straight between two points or around the arena ring through each
 * corner in between. The constructor turns the points into an android Path and sets the facing in
 * the shared settings. The static getSelectableLetters offers end points based on arena length and
 * the ExtraLetters preference. The direct flag is written out as an XML attribute and changes both
 * the start facing and the callsheet text.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Path;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

public class LineStep extends PathMovement {
	private boolean directly;

	LineStep(boolean directly, MovementSettings settings) {
		super(settings);
		this.directly = directly;
		ArenaPoint start = settings.getStartLetter();
		ArenaPoint end = settings.getEndLetter();
		Side direction = settings.getDirection();
		// A direct line faces along the bearing from start to end. A ring line instead takes the
		// start point's rotation for the chosen direction.
		settings.setFacing(directly ? ArenaPoint.bearingBetween(start, end) : start.getRotation(direction, true));
		Path path = new Path();
		path.moveTo(start.getX(), start.getY());
		if (!directly) {
			for (ArenaPoint letter : collectPoints(start, end, direction)) {
				// collectPoints includes start and end, which are already handled by moveTo and
				// the final lineTo.
				if (letter != start && letter != end) {
					path.lineTo(letter.getX(), letter.getY());
				}
			}
		}
		path.lineTo(end.getX(), end.getY());
		addSegment(path, settings);
	}

	/**
	 * Walks the ring list from start, one step at a time in the chosen direction and wrapping at
	 * both ends, until it reaches end. It keeps start, every corner passed and end. For example,
	 * with LEFT at index 0 the next index is total - 1.
	 */
	private static ArrayList<ArenaPoint> collectPoints(ArenaPoint start, ArenaPoint end, Side direction) {
		ArrayList<ArenaPoint> letters = new ArrayList<ArenaPoint>();
		letters.add(start);
		// Short and long arenas each have their own ring order.
		ArrayList<ArenaPoint> ringOrder = (start.getLength() == ArenaSize.SHORT) ? ArenaPoint.shortRingOrder : ArenaPoint.longRingOrder;
		int index = ringOrder.indexOf(start);
		int increment = direction == Side.RIGHT ? 1 : -1;
		int total = ringOrder.size();
		while (true) {
			index += increment;
			if (index < 0) {
				index = total - 1;
			} else if (index >= total) {
				index = 0;
			}
			ArenaPoint letter = ringOrder.get(index);
			if (letter == end) {
				break;
			}
			if (ringOrder.get(index).isCorner()) {
				letters.add(letter);
			}
		}
		letters.add(end);
		return letters;
	}

	/**
	 * Offers all markers when the ExtraLetters preference is on and only the lettered points
	 * otherwise. The shared sets are cloned so the later remove does not change them.
	 */
	public static EnumSet<ArenaPoint> getSelectableLetters(ArenaPoint start, int previousFacing) {
		boolean enabled = AppHelper.getPreferences().getBoolean("ExtraLetters", false);
		EnumSet<ArenaPoint> letters = EnumSet.noneOf(ArenaPoint.class);
		switch (start.getLength()) {
		case LONG:
			letters = enabled ? ArenaPoint.longAllMarkers.clone() : ArenaPoint.longAllLetters.clone();
			break;
		case SHORT:
			letters = enabled ? ArenaPoint.shortAllMarkers.clone() : ArenaPoint.shortAllLetters.clone();
			break;
		}
		// Filter out the start letter if it has no lateral sides.
		if (!start.hasSides()) {
			letters.remove(start);
		}
		return letters;
	}

	@Override
	String getTypeName() {
		return "Line";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "directly", Boolean.toString(directly));
	}

	@Override
	int getStartFacing() {
		ArenaPoint start = settings.getStartLetter();
		ArenaPoint end = settings.getEndLetter();
		Side direction = settings.getDirection();
		// For a ring line this uses the end point's rotation with the flag false, unlike the
		// constructor, which uses the start point with true.
		return directly ? ArenaPoint.bearingBetween(start, end) : end.getRotation(direction, false);
	}

	@Override
	public String getCallsheetText() {
		String result = getGait().toString() + " " + getStartLetter().getCornerName() + "-" + getEndLetter().getCornerName();
		if (!directly) {
			// Only ring lines get the "on <direction> rein" suffix.
			result += " " + AppHelper.getString(R.string.on) + " " + settings.getDirection().getLabel() + " " + AppHelper.getString(R.string.rein);
		}
		return result;
	}
}
