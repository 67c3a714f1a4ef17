package uk.co.mivavio.dressageLite;

/**
 * A turn on the haunches drawn as an angled movement; its arc covers the whole turn, in the units
 * defined by AngledMovement.
 */
public class TurnOnHaunchesMovement extends AngledMovement {

	TurnOnHaunchesMovement(int angle, MovementSettings settings) {
		super(angle, settings);
	}

	@Override
	String getTypeName() {
		// Must equal the "TurnOnHaunches" case in DressageTest.readMovement.
		return "TurnOnHaunches";
	}

	@Override
	public float getArcStart() {
		// The arc starts at the facing and covers the whole turn. A 180 degree turn draws a half
		// circle.
		return 0f;
	}

	@Override
	public float getArcSweep() {
		return 1f;
	}

	@Override
	public String getCallsheetText() {
		return getGait().toString() + " " + getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.TurnOnHaunches) +  " " + getAngleLabel();
	}
}
