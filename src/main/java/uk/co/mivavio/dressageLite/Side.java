/*
 * Left and right turn sides, each with a localised label loaded when the enum initialises;
 * opposite swaps them.
 */
package uk.co.mivavio.dressageLite;

public enum Side
{
	LEFT(R.string.Left), RIGHT(R.string.Right);

	private String label;
	
	private Side(int label)
	{
		this.label = AppHelper.getString(label);
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public Side opposite()
	{
		return this == Side.LEFT ? Side.RIGHT : Side.LEFT;
	}
	
}
