/*
 * Label-style simple change of leg through trot at the start letter with no extra XML attributes;
 * its label takes the gait colour, and its callsheet line is the start letter's corner name
 * followed by the localised text.
 */
package uk.co.mivavio.dressageLite;

public class SimpleChangeOfLegThroughTrotMovement extends LabelledMovement {
	SimpleChangeOfLegThroughTrotMovement(MovementSettings settings) {
		super(settings);
	}
	
	@Override
	String getTypeName() {
		return "SimpleChangeOfLegThroughTrot";
	}

	@Override
	public String getCallsheetText() {
		return getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.SimpleChangeOfLegThroughTrot);
	}

	@Override
	public boolean usesGaitColor() {
		return true;
	}

	@Override
	public String getAbbreviation() {
		return AppHelper.getString(R.string.SimpleChangeOfLegThroughTrotAbbreviation);
	}

}
