/*
 * Marks a halt held for a set number of whole seconds at one letter. advance sets the start and
 * end times from that length, and the length also appears in the callsheet text, the abbreviation
 * and the saved XML.
 */
package uk.co.mivavio.dressageLite;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class HaltImmobilityMove extends LabelledMovement
{
	private int duration;
	
	HaltImmobilityMove(int duration, MovementSettings settings)
	{
		super(settings);
		this.duration = duration;
	}
	
	@Override
	public long advance(long startTime)
	{
		// Converts seconds to milliseconds; the long literal keeps the product from overflowing an
		// int, so 5 gives 5000.
		long duration = this.duration * 1000L;
		this.startTime = startTime;
		// The returned length lets the caller place the next move straight after this one ends.
		this.endTime = startTime + duration;
		return duration;
	}
	
	@Override
	String getTypeName()
	{
		return "HaltImmobility";
	}
	
	@Override
	public void writeExtra(XmlSerializer xml) throws IOException
	{
		xml.attribute("", "duration", Integer.toString(duration));
	}
	
	@Override
	public String getCallsheetText()
	{
		return this.getStartLetter().getCornerName() + " " + AppHelper.getFormattedString(R.string.HaltImmobilityCallsheet, duration);
	}
	
	@Override
	public boolean usesGaitColor()
	{
		// The halt is not drawn in a gait colour.
		return false;
	}
	
	@Override
	public String getAbbreviation()
	{
		return AppHelper.getFormattedString(R.string.HaltImmobilityAbbreviation, duration);
	}
}
