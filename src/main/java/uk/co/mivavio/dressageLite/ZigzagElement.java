/*
 * Builds a zigzag as a chain of half-pass path segments from the start letter to the end letter,
 * all computed in the constructor and passed to the inherited addSegment. The shared settings
 * first receive the start-to-end bearing as facing and half-pass as lateral mode. Each segment
 * then gets its own MovementSettings built from them, with a direction that alternates from
 * segment to segment. getAllowedLetters offers centre-line letters as end points, writeExtra
 * stores the three constructor numbers as XML attributes, and getCallsheetText turns them into the
 * spoken call.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Path;

import java.io.IOException;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

/**
 * A zigzag consisting of appropriate half-passes leading from one long
 * side to the other.
 */
public class ZigzagElement extends PathMovement {
	/** Number of half-passes */
	private int halfPasses;
	/** Width in meters of each pass */
	private int width;
	/** The number of strides (per half-pass) that the ZigZag extends along the wall */
	private int strides;

	ZigzagElement(final int halfPasses, final int width, final int strides,
			MovementSettings settings) {
		super(settings);
		this.halfPasses = halfPasses;
		this.width = width;
		this.strides = strides;

		final ArenaPoint start = settings.getStartLetter();
		final ArenaPoint end = settings.getEndLetter();
		final Side direction = settings.getDirection();

		float yFrom = 0;
		float yDelta = 0;
		float halfPassDelta = 0;
		float deltaX = 0;
		Path path = null;

		// Set before any segment's settings are copied, so every segment inherits this facing and
		// the half-pass mode.
		settings.setFacing(ArenaPoint.bearingBetween(start, end));
		settings.setLateralMode(Movement.HALF_PASS);

		yFrom = start.getY();
		// The first and last segments each cover yDelta and every middle one twice that, so the
		// distance is split into (halfPasses-1)*2 parts. Start y -20, end y 20 and 3 half-passes
		// give yDelta 10, with segments -20 to -10, -10 to 10 and 10 to 20.
		yDelta = (end.getY() - start.getY()) / ((halfPasses - 1) * 2);
		halfPassDelta = yDelta + yDelta;

		deltaX = width;
		// The first turning point is offset by width; the offset is negated when moving toward
		// larger y with any direction but LEFT, or toward smaller or equal y with LEFT.
		if (yDelta > 0 ? direction != Side.LEFT : direction == Side.LEFT)
			deltaX = -deltaX;

		Side d = direction.opposite();
		// Each pass closes the current path at a turning point, registers it, and starts the next
		// path at that same point so the segments join. The last pass ends at x 0 on the end
		// letter's y.
		for (int count = 1; count <= halfPasses; ++count) {
			if (count == 1) {
				path = new Path();
				path.moveTo(start.getX(), start.getY());
				yFrom += yDelta;
				path.lineTo(deltaX, yFrom);
				MovementSettings s = new MovementSettings(settings);
				s.setDirection(d);
				addSegment(path, s);
				path = new Path();
				path.moveTo(deltaX, yFrom);
			} else if (count < halfPasses) {
				yFrom += halfPassDelta;
				path.lineTo(deltaX, yFrom);
				MovementSettings s = new MovementSettings(settings);
				s.setDirection(d);
				addSegment(path, s);
				path = new Path();
				path.moveTo(deltaX, yFrom);
			} else {
				path.lineTo(0, end.getY());
				MovementSettings s = new MovementSettings(settings);
				s.setDirection(d);
				addSegment(path, s);
			}
			// The offset and direction both flip after each segment, so consecutive half-passes go
			// to opposite sides.
			deltaX = -deltaX;
			d = d.opposite();
		}
	}

	@Override
	String getTypeName() {
		return "Zigzag";
	}

	public static EnumSet<ArenaPoint> getAllowedLetters(final ArenaPoint start,
			final int previousFacing) {
		EnumSet<ArenaPoint> terminals = EnumSet.noneOf(ArenaPoint.class);
		final boolean extraLetters = AppHelper.getPreferences()
				.getBoolean("ExtraLetters", false);
		if (extraLetters) {
			switch (start.getLength()) {
			case SHORT:
				// Cloning keeps the shared ArenaPoint sets unchanged when the start is removed
				// below; for any other arena length the result stays empty.
				terminals = ArenaPoint.shortCentreLineMarkers.clone();
				break;
			case LONG:
				terminals = ArenaPoint.longCentreLineMarkers.clone();
				break;
			default:
				break;
			}
		} else {
			switch (start.getLength()) {
			case SHORT:
				terminals = ArenaPoint.shortCentreLineLetters.clone();
				break;
			case LONG:
				terminals = ArenaPoint.longCentreLineLetters.clone();
				break;
			default:
				break;
			}
		}
		// Removing the start keeps a zigzag from ending on its own starting letter.
		terminals.remove(start);
		return terminals;
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "numberofhalfpasses",
				Integer.toString(halfPasses));
		serializer.attribute("", "width", Integer.toString(width));
		// Movement2.writeXml already writes the settings' "strides", so these take their own name.
		serializer.attribute("", "zigzagstrides", Integer.toString(strides));
	}

	@Override
	int getStartFacing() {
		return settings.getFacing();
	}

	@Override
	public String getCallsheetText() {
		// With gait text G, letters A and C, 3 half-passes, width 5 and 4 strides, this reads "G
		// A-C 3 <halfPassesStartingTo> <direction label> 5m 4 <strides> <toAlternateSides>", with
		// the bracketed parts taken from string resources and the direction.
		return this.getGait().toString() + " "
				+ this.getStartLetter().getCornerName() + "-"
				+ this.getEndLetter().getCornerName() + " " + this.halfPasses
				+ " "
				+ AppHelper.getResources().getString(R.string.halfPassesStartingTo)
				+ " " + this.settings.getDirection().getLabel() + " "
				+ this.width + "m " + this.strides + " "
				+ AppHelper.getString(R.string.strides) + " "
				+ AppHelper.getString(R.string.toAlternateSides);
	}
}
