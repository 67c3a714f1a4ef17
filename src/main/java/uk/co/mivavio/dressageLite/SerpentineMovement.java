package uk.co.mivavio.dressageLite;

import static java.lang.Math.abs;

import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

/**
 * A serpentine made of loopCount arcs between the start and end letters, each arc turning the
 * opposite way to the one before.
 */
public class SerpentineMovement extends PathMovement {

	public static enum SerpentineWidth {
		HALF(10.0f),
		FULL(20.0f);
		private float size;
		private SerpentineWidth(float size) {
			this.size = size;
		}
		public float getSize() {
			return size;
		}
	};

	private int loopCount;
	private SerpentineWidth width;

	SerpentineMovement(int loopCount, SerpentineWidth width, MovementSettings settings) {
		super(settings);

		// Build one path segment per loop, each with its own copy of the settings.
		// Store the override parameters (loopCount and width).

		// Shape definition:
		// The whole lot is a sequence of curves in alternating directions.
		// The first turn follows the direction in the settings.
		// Each curve can be a full sweep if it's small enough, but if the width is less than the diameter then the arc is clipped.

		this.loopCount = loopCount;
		this.width = width;
		final ArenaPoint startLetter = settings.getStartLetter();
		final ArenaPoint endLetter = settings.getEndLetter();
		Side direction = settings.getDirection();
		int startFacing = computeStartAngle(startLetter, endLetter, direction);
		// This sets the facing on the settings passed in, so the caller's object is changed.
		settings.setFacing(startFacing);
		float startY = startLetter.getY();
		float halfWidth = width.getSize() / 2;
		// Signed distance along Y for each loop. For example, going from Y 0 to Y 60 with 3 loops
		// gives 20 per loop. A loopCount of 0 divides by zero here.
		float distance = (endLetter.getY() - startLetter.getY()) / loopCount;
		float semiDistance = distance/2;
		float radius = abs(semiDistance);
		if (abs(semiDistance) > halfWidth) // if we can't fit the curve in the width, we need to clip it.
			radius = radiusFromChordAndSagitta(distance, halfWidth);
		float centreX;
		// set the centre of curvature so that the curve reaches <width>, toward the first curve direction
		if (distance>0f ? (direction != Side.LEFT) : (direction == Side.LEFT))
			centreX = halfWidth - radius;
		else
			centreX = -halfWidth + radius;
		float centreY = startY + semiDistance;
		
		for (int i = 1; i<=loopCount; i++) {
			// each segment carries the turn direction of its own curve
			Path path = new Path();
			// Each segment gets a copy of the settings so it keeps its own direction after
			// direction is flipped below.
			MovementSettings settingsForThisSegment = new MovementSettings(settings);
			settingsForThisSegment.setDirection(direction);
			
			path.moveTo(0f, startY);
			RectF oval = new RectF(centreX-radius, centreY-radius, centreX + radius, centreY + radius);
			float startAngle, endAngle;
			// A clipped arc is measured from the centre line at x = 0. A semicircle is measured
			// straight above and below its centre.
			if (radius>halfWidth) {
				// clipped arc: it starts and ends on the centre line
				startAngle = angleBetweenPoints(centreX, centreY, 0,     startY);
				endAngle   = angleBetweenPoints(centreX, centreY, 0, startY + distance);
			} else {
				startAngle = angleBetweenPoints(centreX, centreY, centreX, startY);
				endAngle   = angleBetweenPoints(centreX, centreY, centreX, startY + distance);
			}
			float sweep = sweepAngle(startAngle, endAngle, direction);
			// Android arcTo sweeps clockwise for positive values, so a left turn uses a negative
			// sweep.
			path.arcTo(oval, startAngle, direction==Side.LEFT?-sweep:sweep);
			direction = direction.opposite();
			if (radius<halfWidth) {
				// A full semicircle ends off the centre line, so join it back to the centre line.
				path.lineTo(0f, startY + distance);
			}
			addSegment(path, settingsForThisSegment);
			startY += distance;
			// The next loop's centre is mirrored across the centre line and moved along by one
			// loop.
			centreX = -centreX;
			centreY += distance;
		}
	}

	private static int computeStartAngle(final ArenaPoint startLetter, final ArenaPoint endLetter, Side direction) {
		// The start angle is 90 degrees off the bearing from start to end letter,
		// depending on whether the first curve turns left or right.
		int answer = ArenaPoint.bearingBetween(startLetter,  endLetter);

		if (direction == Side.LEFT) {
			answer += 90;
		} else {
			answer -= 90;
		}
		// Java's % keeps the sign, so a bearing of 45 turning right gives -45, not 315.
		return answer % 360;

	}

	/**
	 * previousFacing is not used. The letter the movement starts from is removed so it cannot also
	 * be chosen as the end letter.
	 */
	public static EnumSet<ArenaPoint> getSerpentineLetters(ArenaPoint commandPoint, int previousFacing) {
		EnumSet<ArenaPoint> pointList = EnumSet.noneOf(ArenaPoint.class);
		SharedPreferences preferences = AppHelper.getPreferences();
		boolean extraLetters = preferences.getBoolean("ExtraLetters", false);
		if (extraLetters) {
			switch(commandPoint.getLength()) {
			case LONG:
				pointList = ArenaPoint.longCentreLineMarkers.clone(); // because next bit modifies the set, make sure we're not affecting the constant
				break;
			case SHORT:
				pointList = ArenaPoint.shortCentreLineMarkers.clone(); // because next bit modifies the set, make sure we're not affecting the constant
				break;
			}
		} else {
			switch(commandPoint.getLength()) {
			case LONG:
				pointList = ArenaPoint.longCentreLineLetters.clone(); // because next bit modifies the set, make sure we're not affecting the constant
				break;
			case SHORT:
				pointList = ArenaPoint.shortCentreLineLetters.clone(); // because next bit modifies the set, make sure we're not affecting the constant
				break;
			}
		}
		pointList.remove(commandPoint);
		return pointList;
	}

	@Override
	String getTypeName() {
		return "Serpentine";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "numberloops", Integer.toString(loopCount));
		serializer.attribute("", "width", width.name());
	}

	@Override
	int getStartFacing() {
		final ArenaPoint startLetter = settings.getStartLetter();
		final ArenaPoint endLetter = settings.getEndLetter();
		Side direction = settings.getDirection();
		// After an even number of loops the horse faces the same way as at the start. After an odd
		// number the facing is turned by 180 degrees.
		if (loopCount % 2 == 0) {
			return computeStartAngle(startLetter, endLetter, direction);
		} else {
			// an odd number of loops uses the opposite bearing
			return (computeStartAngle(startLetter, endLetter, direction) + 180) % 360;
		}
	}

	@Override
	public String getCallsheetText() {
		String width_text = " ";
		switch(width) {
		case FULL:
			width_text += AppHelper.getString(R.string.touchingArenaSides);
			break;
		case HALF:
			width_text += AppHelper.getString(R.string.touchingArenaQuarterLines);
			break;
		default:
			// Only reached if width is null or an unknown value. In that case the callsheet text
			// is null.
			return null;
		}
		return getGait().toString() + " " + getStartLetter().getCornerName() + "-" + getEndLetter().getCornerName() + " " + loopCount + " " + AppHelper.getString(R.string.loopSerpentineStartingOn) + " "
				+ settings.getDirection().getLabel() + " " + AppHelper.getString(R.string.rein) + width_text;
	}

}
