/*
 * Lists the lateral exercises, each carrying a localized label and an icon bitmap. Both are loaded
 * once in the enum's constructor, so AppHelper's resources must be ready before the enum is first
 * used.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public enum Movement {
	// Lateral Exercises
	NONE(R.string.None, R.drawable.none),

	LEG_YIELD(R.string.LegYield, R.drawable.leg_yield),

	SHOULDER_IN(R.string.ShoulderIn, R.drawable.shoulder_in),

	TRAVERS(R.string.Travers, R.drawable.travers),

	RENVERS(R.string.Renvers, R.drawable.renvers),

	HALF_PASS(R.string.HalfPass, R.drawable.half_pass);

	private Bitmap icon = null;
	private String label;

	/**
	 * Decodes the bitmap for each constant when the enum class initializes.
	 */
	Movement(int stringID, int iconID) {
		icon = BitmapFactory.decodeResource(AppHelper.getResources(), iconID);
		this.label = AppHelper.getString(stringID);
	}

	public String getLabel() {
		return label;
	}

	public Bitmap getIcon() {
		return icon;
	}
}
