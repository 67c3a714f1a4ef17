/*
 * Builds a half circle whose diameter joins the start and end letters, turning left or right. The
 * constructor sets the facing to the tangent heading and builds one arc path through the bounding
 * square of the circle. It then adds that path as the single segment.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Path;
import android.graphics.RectF;

public class HalfCircleMove extends ArcMove
{
	HalfCircleMove(MovementSettings settings)
	{
		super(settings);

		ArenaPoint startLetter = settings.getStartLetter();
		ArenaPoint endLetter = settings.getEndLetter();
		Side direction = settings.getDirection();
		// Set before addSegment so that the segment takes the tangent heading.
		settings.setFacing(tangentHeading(startLetter, endLetter, direction));

		float radius = ArenaPoint.distanceBetween(startLetter, endLetter) / 2;
		float cx = getCenterX(), cy = getCenterY();
		// The square around the centre sized by the radius bounds the full circle, and arcTo draws
		// half of it.
		RectF bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		int heading = ArenaPoint.bearingBetween(endLetter, startLetter);

		Path shape = new Path();
		// The path starts at the start letter; if the arc's first point differs, arcTo joins it to
		// the arc with a straight line.
		shape.moveTo(startLetter.getX(), startLetter.getY());
		// A sweep of -180 turns the arc one way for a left turn, and +180 turns it the other way
		// for a right turn.
		if (direction == Side.LEFT) shape.arcTo(bounds, heading, -180);
		else shape.arcTo(bounds, heading, 180);

		addSegment(shape, settings);
	}
	
	@Override
	String getTypeName()
	{
		return "HalfCircle";
	}
	
	@Override
	public String getCallsheetText()
	{
		// The diameter is cut off to whole metres, so a distance of 19.9 is shown as 19m.
		return this.getGait().toString() + " " + this.getStartLetter().getCornerName() + "-" + this.getEndLetter().getCornerName() + " " + AppHelper.getString(R.string.HalfCircle) + " " + this.settings.getDirection().getLabel() + " " + ((int) ArenaPoint.distanceBetween(this.getStartLetter(), this.getEndLetter())) + "m " + AppHelper.getString(R.string.Diameter);
	}
}
