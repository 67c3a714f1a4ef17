/*
 * Marks a flying change of leg at one letter. It adds no path, and its callsheet text is the
 * corner name of the start letter followed by the localised move name.
 */
package uk.co.mivavio.dressageLite;

public class FlyingChangeOfLegMove extends LabelledMovement
{
	FlyingChangeOfLegMove(MovementSettings settings)
	{
		super(settings);
	}
	
	@Override
	String getTypeName()
	{
		return "FlyingChangeOfLeg";
	}
	
	@Override
	public String getCallsheetText()
	{
		return this.getStartLetter().getCornerName() + " " + AppHelper.getResources().getString(R.string.FlyingChangeOfLeg);
	}
	
	@Override
	public boolean usesGaitColor()
	{
		// Drawn in the colour of the current gait, unlike the halt moves.
		return true;
	}
	
	@Override
	public String getAbbreviation()
	{
		return AppHelper.getString(R.string.FlyingChangeOfLegAbbreviation);
	}
}
