package uk.co.mivavio.dressageLite;

import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

/**
 * A turn of angle degrees on the spot at the start letter, ridden in the settings' direction. Its
 * path is a small arc of ARC_RADIUS metres about the letter. getArcStart() and getArcSweep() are
 * in units of the turn's angle: the arc starts arcStart * angle past the facing and sweeps
 * arcSweep * angle, both towards the direction ridden.
 */
public abstract class AngledMovement extends PathMovement {
	static final float ARC_RADIUS = 2f;

	private int angle;

	AngledMovement(int angle, MovementSettings settings) {
		super(settings);
		this.angle = angle;
		ArenaPoint start = settings.getStartLetter();
		// Positive angles turn clockwise on screen, which is a turn to the right.
		float sign = (settings.getDirection() == Side.RIGHT) ? 1f : -1f;
		// A square of side 2 * ARC_RADIUS centred on the letter, so the arc keeps ARC_RADIUS from
		// it.
		RectF oval = new RectF(start.getX() - ARC_RADIUS, start.getY() - ARC_RADIUS,
				start.getX() + ARC_RADIUS, start.getY() + ARC_RADIUS);
		Path path = new Path();
		// Facing 270, a turn to the right of 180 with arcStart 0 and arcSweep 1 gives addArc(oval,
		// 270, 180). Android sweeps positive angles clockwise.
		path.addArc(oval, settings.getFacing() + sign * getArcStart() * angle, sign * getArcSweep() * angle);
		addSegment(path, settings);
	}

	/** The turn takes place at the start letter, so that is its only end point. */
	public static EnumSet<ArenaPoint> endPoints(ArenaPoint start, int previousFacing) {
		return EnumSet.of(start);
	}

	public abstract float getArcStart();

	public abstract float getArcSweep();

	public String getAngleLabel() {
		return angle + "\u00b0";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "angle", Integer.toString(angle));
	}

	/** The facing turned by the angle, to the right or the left. */
	@Override
	int getStartFacing() {
		// Facing 270 turned right by 180 gives 450, which normalizeAngle brings back into range.
		int turn = (settings.getDirection() == Side.RIGHT) ? angle : -angle;
		return (int) AppHelper.normalizeAngle(settings.getFacing() + turn);
	}
}
