/*
 * Decodes the arrow drawable once at class load and returns that same Bitmap to each caller.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ArrowBitmap {

	
	private static Bitmap arrowBitmap = BitmapFactory.decodeResource(AppHelper.getResources(), R.drawable.arrow);
	
	public static Bitmap getArrowBitmap() {
		return arrowBitmap;
	}
	
}
