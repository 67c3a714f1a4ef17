/*
 * Shared base for circular movements: it keeps the diameter and finds the circle's centre half a
 * diameter from the start letter, along a heading turned 90 degrees from the facing toward the
 * ridden side. Subclasses build their arcs from getCenterX, getCenterY and getHeading, and all of
 * these read settings.getFacing().
 */
package uk.co.mivavio.dressageLite;

import java.io.IOException;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

public abstract class ArcMovement extends PathMovement {

	protected float diameter; // in metres
	
	ArcMovement(float diameter, MovementSettings settings)
	{
		super(settings);
		this.diameter = diameter;
	}
	
	public static EnumSet<ArenaPoint> endPoints(ArenaPoint start, int previousFacing)
	{
		return EnumSet.noneOf(ArenaPoint.class);
	}
		
	public void writeExtra(XmlSerializer s) throws IOException
	{
		s.attribute("", "radius", Float.toString(diameter));
		
	}

	@Override
	int getStartFacing() {
		return settings.getFacing();
	}

	protected float getCenterX()
	{
		// Centre lies diameter/2 from the start point along getHeading(); with diameter 20 at heading
		// 0 the centre is 10 units along x.
		return (float) (getStartLetter().getX() + diameter/2 * Math.cos((float)Math.toRadians(getHeading())));
	}

	protected float getCenterY()
	{
		return (float) (getStartLetter().getY() + diameter/2 * Math.sin((float)Math.toRadians(getHeading())));
	}

	protected float getHeading()
	{
		// Right turns add 90 to the facing and left turns subtract 90, so facing 0 gives 90 or
		// -90.
		if (settings.getDirection()==Side.RIGHT)
			return getStartFacing()+90;
		else
			return getStartFacing()-90;
	}
	
	
}
