/*
 * Pirouette that gives AngledMovement an arc start of 0 and a sweep of -0.5; its callsheet line
 * joins the gait, the start letter, the pirouette text and the angle label.
 */
package uk.co.mivavio.dressageLite;

public class PirouetteMovement extends AngledMovement {

	PirouetteMovement(int angle, MovementSettings settings) {
		super(angle, settings);
	}

	@Override
	String getTypeName() {
		return "Pirouette";
	}

	@Override
	public float getArcStart() {
		return 0f;
	}

	@Override
	public float getArcSweep() {
		return -0.5f;
	}

	@Override
	public String getCallsheetText() {
		return getGait().toString() + " " + getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.Pirouette) +  " " + getAngleLabel();
	}
}
