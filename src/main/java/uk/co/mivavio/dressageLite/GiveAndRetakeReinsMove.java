/*
 * Marks giving and retaking the reins at one letter. It draws no path, and its callsheet text is
 * the start letter's corner name followed by the localised move name.
 */
package uk.co.mivavio.dressageLite;

public class GiveAndRetakeReinsMove extends LabelledMovement
{
	GiveAndRetakeReinsMove(MovementSettings settings)
	{
		super(settings);
	}
	
	@Override
	String getTypeName()
	{
		return "GiveAndRetakeReins";
	}
	
	@Override
	public String getCallsheetText()
	{
		return this.getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.GiveAndRetakeReins);
	}
	
	@Override
	public boolean usesGaitColor()
	{
		// Drawn in the colour of the current gait.
		return true;
	}
	
	@Override
	public String getAbbreviation()
	{
		return AppHelper.getString(R.string.GiveAndRetakeReinsAbbreviation);
	}
}
