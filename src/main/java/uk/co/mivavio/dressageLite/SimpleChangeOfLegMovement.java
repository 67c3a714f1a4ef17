/*
 * Label-style simple change of leg at the start letter with no extra XML attributes; its label
 * takes the gait colour, and its callsheet line is the corner name followed by the localised text.
 */
package uk.co.mivavio.dressageLite;

public class SimpleChangeOfLegMovement extends LabelledMovement {
	SimpleChangeOfLegMovement(MovementSettings settings) {
		super(settings);
	}

	@Override
	String getTypeName() {
		return "SimpleChangeOfLeg";
	}

	@Override
	public String getCallsheetText() {
		return getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.SimpleChangeOfLeg);
	}

	@Override
	public boolean usesGaitColor() {
		return true;
	}

	@Override
	public String getAbbreviation() {
		return AppHelper.getString(R.string.SimpleChangeOfLegAbbreviation);
	}

}
