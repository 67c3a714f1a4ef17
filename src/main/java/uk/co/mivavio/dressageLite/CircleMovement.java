/*
 * Builds a full circle path: it moves to the start letter, takes the centre from ArcMovement, and
 * adds one arc of 359.99 degrees, positive for a right turn and negative for a left one. The whole
 * circle is registered as a single segment.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Path;
import android.graphics.RectF;

public class CircleMovement extends ArcMovement
{

	CircleMovement(float diam, MovementSettings settings) {
		super(diam, settings);
		ArenaPoint startLetter = settings.getStartLetter();
		Side direction = settings.getDirection();

		Path path = new Path();
		path.moveTo(startLetter.getX(), startLetter.getY());
		
		float cx = getCenterX();
		float cy = getCenterY();
		
		RectF oval = new RectF(cx - diam/2, cy - diam/2, cx + diam/2, cy + diam/2);
		// The start angle heading+180 points from the centre back to the start letter, so heading
		// 270 gives 90; the lowest heading, -90, still gives 90.
		if (direction==Side.RIGHT)
			path.addArc(oval, (getHeading()+180)%360, 359.99f);
		else
			path.addArc(oval, (getHeading()+180)%360, -359.99f);
			
		
		addSegment(path, settings);
	}

	@Override
	String getTypeName() {
		return "Circle";
	}
	
	@Override
	public String getCallsheetText() {
		// The cast to int truncates the diameter, so 12.5 shows as "12m".
		return getGait().toString() + " " + getStartLetter().getCornerName() + " " +
				AppHelper.getString(R.string.Circle) + " " + 
				settings.getDirection().getLabel() + " " + 
				(int)diameter + "m " + AppHelper.getString(R.string.Diameter);
	}
	
}
