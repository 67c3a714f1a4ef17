/*
 * Draws the ground texture chosen in preferences, stretched to fill the whole canvas. The drawable
 * is reloaded from the BackgroundDrawables array only when the stored index differs from the
 * cached one.
 */
package uk.co.mivavio.dressageLite;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws the ground texture in the arena view */
public class ArenaBackground {
	private Drawable backgroundDrawable;
	private int currentIndex = -1;

	public void drawBackground(Canvas canvas) {
		// The index is stored as a string, so a non-numeric value throws NumberFormatException.
		int index = Integer.valueOf(AppHelper.getPreferences().getString("ArenaBackground", "0"));
		if (currentIndex != index) {
			// Extract the drawable
			TypedArray a = AppHelper.getResources().obtainTypedArray(R.array.BackgroundDrawables);
			backgroundDrawable = a.getDrawable(index);
			currentIndex = index;
			a.recycle();
		}

		// draw the background
		backgroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		backgroundDrawable.draw(canvas);
	}
}
