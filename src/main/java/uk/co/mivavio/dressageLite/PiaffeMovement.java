/*
 * Label-style piaffe movement that carries a minimum and a maximum step count. It writes the
 * counts as extra XML attributes and formats them into both the callsheet line and the label,
 * which takes the gait colour.
 */
package uk.co.mivavio.dressageLite;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class PiaffeMovement extends LabelledMovement {
	private int minSteps;
	private int maxSteps;

	PiaffeMovement(int minSteps, int maxSteps, MovementSettings settings) {
		super(settings);
		this.minSteps = minSteps;
		this.maxSteps = maxSteps;
	}

	@Override
	String getTypeName() {
		return "Piaffe";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		// Adds minsteps and maxsteps to the element already opened by writeXml, after the shared
		// attributes.
		serializer.attribute("", "minsteps", Integer.toString(minSteps));
		serializer.attribute("", "maxsteps", Integer.toString(maxSteps));
	}

	@Override
	public String getCallsheetText() {
		return getStartLetter().getCornerName() + " " + AppHelper.getFormattedString(R.string.PiaffeCallsheet, minSteps, maxSteps);
	}

	@Override
	public boolean usesGaitColor() {
		return true;
	}

	@Override
	public String getAbbreviation() {
		return AppHelper.getFormattedString(R.string.PiaffeAbbreviation, minSteps, maxSteps);
	}

}
