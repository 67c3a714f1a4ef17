/*
 * Builds a half circle over the same diameter as HalfCircleMove, split into two quarter arcs so
 * the gait can change halfway. The first quarter uses the given settings with the tangent facing.
 * The second quarter uses a copy of those settings with the end gait and continues from where the
 * first quarter stopped. The end gait is kept as a field so it can be saved as an extra XML
 * attribute.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class HalfCircleWithPaceChangeMove extends ArcMove
{
	/**
	 * The gait for the second quarter, saved by writeExtra as "endgait".
	 */
	GaitType gait;
	
	HalfCircleWithPaceChangeMove(GaitType endGait, MovementSettings firstSegment)
	{
		super(firstSegment);
		
		this.gait = endGait;
		ArenaPoint startLetter = firstSegment.getStartLetter(), endLetter = firstSegment.getEndLetter();
		Side direction = firstSegment.getDirection();
		// Set before the settings are copied, so the second segment takes the same facing.
		firstSegment.setFacing(tangentHeading(startLetter, endLetter, direction));

		float radius = ArenaPoint.distanceBetween(startLetter, endLetter) / 2;
		float cx = getCenterX(), cy = getCenterY();
		RectF arcBounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		int firstStartAngle = ArenaPoint.bearingBetween(endLetter, startLetter);

		Path shape = new Path();
		// addArc begins a new contour, so no line is drawn from any earlier point to the start of
		// the arc.
		if (direction == Side.LEFT) shape.addArc(arcBounds, firstStartAngle, -90);
		else shape.addArc(arcBounds, firstStartAngle, 90);
		addSegment(shape, firstSegment);
		
		// A copy is used so that changing the gait does not alter the first segment's settings.
		MovementSettings secondSegment = new MovementSettings(firstSegment);
		secondSegment.setGait(endGait);
		Path secondShape = new Path();
		// The second quarter begins where the first ended: with a start angle of 90 turning right,
		// the first covers 90 to 180 and the second covers 180 to 270.
		if (direction == Side.LEFT) secondShape.addArc(arcBounds, firstStartAngle - 90, -90);
		else secondShape.addArc(arcBounds, firstStartAngle + 90, 90);
		addSegment(secondShape, secondSegment);
	}
	
	@Override
	String getTypeName()
	{
		return "HalfCircleWithPaceChange";
	}
	
	@Override
	public void writeExtra(XmlSerializer xml) throws IOException
	{
		super.writeExtra(xml);
		// Added after the parent's attributes; it holds the enum constant name, for example
		// "WORKING_TROT".
		xml.attribute("", "endgait", gait.name());
	}
	
	@Override
	public String getCallsheetText()
	{
		return this.getGait().toString() + " " + this.getStartLetter().getCornerName() + "-" + this.getEndLetter().getCornerName() + " " + AppHelper.getString(R.string.HalfCircleWithPaceChange) + " " + this.settings.getDirection().getLabel() + " " + ((int) ArenaPoint.distanceBetween(this.getStartLetter(), this.getEndLetter())) + "m " + AppHelper.getString(R.string.Diameter);
	}
}
