/*
 * Lists the gaits and the pace each belongs to, and holds each gait's user settings. A line style
 * is a dash pattern read from a comma-separated preference; a colour is a preference that falls
 * back to the pace's colour. Labels and styles are set while the enum class initialises, so
 * preferences and string resources must be reachable by then.
 */
package uk.co.mivavio.dressageLite;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.regex.Pattern;

public enum GaitType
{
	COLLECTED_WALK(Pace.WALK, R.string.CollectedWalk),
	MEDIUM_WALK(Pace.WALK, R.string.MediumWalk),
	EXTENDED_WALK(Pace.WALK, R.string.ExtendedWalk),
	FREE_WALK(Pace.WALK, R.string.FreeWalk),
	
	COLLECTED_TROT(Pace.TROT, R.string.CollectedTrot),
	WORKING_TROT(Pace.TROT, R.string.WorkingTrot),
	LENGTHENING_OF_STEPS(Pace.TROT, R.string.LengtheningOfSteps),
	MEDIUM_TROT(Pace.TROT, R.string.MediumTrot),
	EXTENDED_TROT(Pace.TROT, R.string.ExtendedTrot),
	
	COLLECTED_CANTER(Pace.CANTER, R.string.CollectedCanter),
	WORKING_CANTER(Pace.CANTER, R.string.WorkingCanter),
	LENGTHENING_OF_STRIDES(Pace.CANTER, R.string.LengtheningOfStrides),
	MEDIUM_CANTER(Pace.CANTER, R.string.MediumCanter),
	EXTENDED_CANTER(Pace.CANTER, R.string.ExtendedCanter);
	
	public static boolean isOpaque(int colour)
	{
		// A colour counts as opaque only when all eight alpha bits are set; the preference default
		// of 0 is transparent and so is never used directly.
		return (colour & 0xff_000000) == 0xff_000000;
	}
	
	public static boolean isValidStyle(String text)
	{
		// matches() tests the whole text, so "1,2x" fails even though it begins with a valid pair.
		return dashPattern.matcher(text).matches();
	}
	
	private static final ArrayList<String> names = new ArrayList<>();
	/**
	 * One on-length followed by a zero off-length gives an unbroken line. Every gait without a
	 * valid saved style shares this one array.
	 */
	private static final float[] defaultStyle = new float[] {1.0f, 0.0f};
	// Accepts an even number (at least two) of comma-separated unsigned decimals, each with an optional leading '+' (starting dot allowed, no exponents)
	private static final Pattern dashPattern = Pattern.compile("^[+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+),[+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)(,[+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+),[+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)){0,}");
	
	private String label;
	private Pace pace;
	/**
	 * The dash lengths come in on/off pairs, so the array always holds an even number of entries
	 * and at least two.
	 */
	float[] style;
	
	/**
	 * Runs after every constant is built, so names lists labels in declaration order, not enum
	 * names. The styles are read here too: while the constructors run, defaultStyle is not yet set.
	 */
	static
	{
		// Initialise the style array from the saved option
		SharedPreferences sharedPreferences = AppHelper.getPreferences();
		for (GaitType gaitType : GaitType.values())
		{
			names.add(gaitType.toString());
			// Each gait has its own key, for example "WORKING_TROT_LINESTYLE". A missing
			// preference reads as "", which setStyle turns into the default.
			gaitType.setStyle(sharedPreferences.getString(gaitType.name() + "_LINESTYLE", ""));
		}
	}
	
	GaitType(Pace pace, int stringResource)
	{
		this.pace = pace;
		// Resolved once, while the class initialises, so the label follows the language that was
		// active then.
		this.label = AppHelper.getString(stringResource);
	}
	
	public static ArrayList<String> getNames()
	{
		// Returns the live list itself, so a change made by a caller is seen by every other user.
		return names;
	}
	
	public Pace getPace()
	{
		return this.pace;
	}
	
	public void setStyle(String styleCSV)
	{
		String[] components = styleCSV.split(",");
		int length = components.length;
		// An odd count or a single value falls back to the default: "4,2" gives {4, 2}, while
		// "4,2,1" or "" give the default.
		if (length >= 2 && length % 2 == 0)
		{
			float[] newStyle = new float[length];
			for (int index = 0; index < length; index++)
			{
				try
				{
					newStyle[index] = Float.parseFloat(components[index]);
				}
				catch (NumberFormatException e)
				{
					// One value that does not parse rejects the whole style, not just that entry.
					this.style = defaultStyle;
					return;
				}
			}
			this.style = newStyle;
		}
		else this.style = defaultStyle;
	}
	
	public float[] getStyle()
	{
		return this.style;
	}
	
	public int getColour()
	{
		// Any colour that is not fully opaque, including the unset value 0, defers to the pace
		// colour.
		int colour = AppHelper.getPreferences().getInt(name() + "_COLOUR", 0);
		if (isOpaque(colour)) return colour;
		else return Pace.colourOf(pace);
	}
	
	@Override
	public String toString()
	{
		return this.label;
	}
	
	public enum Pace
	{
		WALK(R.string.WalkAbbreviation), TROT(R.string.TrotAbbreviation), CANTER(R.string.CanterAbbreviation);
		
		public static int colourOf(Pace pace)
		{
			String key;
			SharedPreferences sharedPreferences = AppHelper.getPreferences();
			switch (pace)
			{
				case WALK: key = "WalkColour"; break;
				case TROT: key = "TrotColour"; break;
				case CANTER: key = "CanterColour"; break;
				default:
					// Unreachable while the three constants above are the only ones; it keeps key
					// definitely assigned.
					return 0;
			}
			return sharedPreferences.getInt(key, 0);
		}
		
		private String abbreviation;
		Pace(int stringResource)
		{
			abbreviation = AppHelper.getString(stringResource);
		}
		
		public String getAbbreviation()
		{
			return abbreviation;
		}
	}
}
