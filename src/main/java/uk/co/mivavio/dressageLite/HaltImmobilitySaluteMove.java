/*
 * Marks a halt, immobility and salute at one letter. It has no duration or path, its callsheet
 * text is the corner name followed by the localised name, and it is not drawn in a gait colour.
 */
package uk.co.mivavio.dressageLite;

public class HaltImmobilitySaluteMove extends LabelledMovement
{
	HaltImmobilitySaluteMove(MovementSettings settings)
	{
		super(settings);
	}
	
	@Override
	String getTypeName()
	{
		return "HaltImmobilitySalute";
	}

	@Override
	public String getCallsheetText()
	{
		return this.getStartLetter().getCornerName() + " " + AppHelper.getResources().getString(R.string.HaltImmobilitySalute);
	}
	
	@Override
	public boolean usesGaitColor()
	{
		// A halt has no moving gait, so the gait colour does not apply.
		return false;
	}
	
	@Override
	public String getAbbreviation()
	{
		return AppHelper.getString(R.string.HaltImmobilitySaluteAbbreviation);
	}
}
