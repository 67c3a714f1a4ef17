/*
 * Label-style rein-back at the start letter with no extra attributes; its label is drawn in black,
 * not in the gait colour, because usesGaitColor returns false.
 */
package uk.co.mivavio.dressageLite;

public class ReinbackMovement extends LabelledMovement {

	ReinbackMovement(MovementSettings settings) {
		super(settings);
	}
	
	@Override
	String getTypeName() {
		return "Reinback";
	}

	@Override
	public String getCallsheetText() {
		return getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.Reinback);
	}

	@Override
	public boolean usesGaitColor() {
		return false;
	}

	@Override
	public String getAbbreviation() {
		return AppHelper.getString(R.string.ReinbackAbbreviation);
	}

}
