/*
 * Base for moves that follow an arc whose diameter joins a start and an end letter. The arc's
 * centre is the midpoint of the two letters, and tangentHeading turns the line between them a
 * quarter turn to give the heading along the arc. candidateLetters chooses which letters an arc
 * may end on.
 */
package uk.co.mivavio.dressageLite;

import java.util.EnumSet;

public abstract class ArcMove extends PathMovement
{
	ArcMove(MovementSettings settings)
	{
		super(settings);
	}
	
	protected static int tangentHeading(ArenaPoint startLetter, ArenaPoint endLetter, Side direction)
	{
		// The heading runs from start to end, so adding 90 for a left turn or subtracting 90 for a
		// right turn makes it perpendicular to the diameter.
		int tangentHeading = ArenaPoint.bearingBetween(startLetter, endLetter);
		if (direction == Side.LEFT) tangentHeading += 90;
		else tangentHeading -= 90;
		// The remainder keeps the value below 360: a bearing of 300 turned left gives 390 % 360 =
		// 30.
		return tangentHeading % 360;
	}
	
	public static EnumSet<ArenaPoint> candidateLetters(ArenaPoint startLetter, int previousFacing)
	{
		boolean extraLetters = AppHelper.getPreferences().getBoolean("ExtraLetters", false);
		EnumSet<ArenaPoint> candidates = EnumSet.noneOf(ArenaPoint.class);
		// If the length matches neither case, the set stays empty.
		switch (startLetter.getLength())
		{
			case LONG:
				// Cloned so removing the start letter never alters the shared static sets.
				candidates = (extraLetters ? ArenaPoint.longAllMarkers : ArenaPoint.longAllLetters).clone();
				break;
			case SHORT:
				candidates = (extraLetters ? ArenaPoint.shortAllMarkers : ArenaPoint.shortAllLetters).clone();
				break;
		}
		
		// Exclude the given letter itself
		candidates.remove(startLetter);
		return candidates;
	}
	
	@Override
	int getStartFacing()
	{
		// The stored facing is turned by 180 degrees, for example 270 becomes 90.
		return (this.settings.getFacing() + 180) % 360;
	}
	
	protected float getCenterX()
	{
		// The midpoint of the two letters is the centre of the circle whose diameter joins them.
		return (this.getStartLetter().getX() + this.getEndLetter().getX()) / 2;
	}
	
	protected float getCenterY()
	{
		return (this.getStartLetter().getY() + this.getEndLetter().getY()) / 2;
	}
}
