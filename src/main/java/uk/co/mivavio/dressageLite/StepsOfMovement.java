/*
 * Label-style movement for a range of steps in the current gait; the minimum and maximum counts
 * are written as extra XML attributes and formatted, together with the gait, into both the
 * callsheet line and the coloured label.
 */
package uk.co.mivavio.dressageLite;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class StepsOfMovement extends LabelledMovement {
	private int minSteps;
	private int maxSteps;

	StepsOfMovement(int minSteps, int maxSteps, MovementSettings settings) {
		super(settings);
		this.minSteps = minSteps;
		this.maxSteps = maxSteps;
	}

	@Override
	String getTypeName() {
		return "StepsOf";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		serializer.attribute("", "minsteps", Integer.toString(minSteps));
		serializer.attribute("", "maxsteps", Integer.toString(maxSteps));
	}

	@Override
	public String getCallsheetText() {
		return getStartLetter().getCornerName() + " " + AppHelper.getFormattedString(R.string.StepsOfCallsheet,  minSteps, maxSteps, getGait().toString());
	}

	@Override
	public boolean usesGaitColor() {
		return true;
	}

	@Override
	public String getAbbreviation() {
		// Unlike the callsheet text, which uses the gait's full text, the label uses the shorter
		// abbreviation of the gait's pace.
		return AppHelper.getFormattedString(R.string.StepsOfAbbreviation,  minSteps, maxSteps, getGait().getPace().getAbbreviation());
	}

}
