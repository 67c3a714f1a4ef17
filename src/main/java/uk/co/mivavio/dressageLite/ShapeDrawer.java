/*
 * Static drawing helpers for the canvas: measuring text, placing a bitmap at an arena point or
 * along a path tangent with a size, anchor offset, rotation and optional mirroring, and drawing
 * rotated text on a rounded background. The Matrix and default Paint are static and shared by all
 * calls, so drawing must stay on one thread, and each bitmap method resets the matrix with
 * setTranslate before building its transform.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;

public class ShapeDrawer {
	
	/**
	 * Gives all four corners a radius of 1, with no inset, and is resized for each label before
	 * drawing.
	 */
	private static RoundRectShape labelShape = new RoundRectShape(new float[] { 1, 1, 1, 1, 1, 1, 1, 1 }, null,
			null);

	private static Matrix matrix = new Matrix();

	private static Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	// Text is measured at 1000x size for precision, then scaled back down
	public static RectF measureText(String text, Paint paint) {
		// The original text size is restored afterwards, so the caller's Paint is unchanged; size
		// 0.5 is measured at 500, and a 300-pixel width comes back as 0.3.
		float ts = paint.getTextSize();
		paint.setTextSize(ts*1000);
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		paint.setTextSize(ts);
		return new RectF((float) textBounds.left / 1000, (float) textBounds.top / 1000, (float) textBounds.right / 1000,
				(float) textBounds.bottom / 1000);
	}

	public static void drawBitmap(Canvas canvas, Bitmap arrowBitmap, float size, float cx, float cy, int facing,
			ArenaPoint point) {
		// cx and cy are fractions of the bitmap size that move the anchor, so cx -0.5 centres the
		// image horizontally on the point. Both axes scale by the width to keep proportions, then
		// the image turns by facing degrees and moves to the point.
		matrix.setTranslate(arrowBitmap.getWidth() * cx, arrowBitmap.getHeight() * cy);
		matrix.postScale(size / arrowBitmap.getWidth(), size / arrowBitmap.getWidth());
		matrix.postRotate(facing);
		matrix.postTranslate(point.getX(), point.getY());
		
		canvas.drawBitmap(arrowBitmap, matrix, paint);
	}

	
	public static void drawTintedBitmap(Canvas canvas, Bitmap bitmap, int color, Side side, float size, float cx, float cy, int facing,
			ArenaPoint point) {
		
			// Works on a copy of the shared paint so the colour filter does not carry over to
			// later bitmap draws.
			Paint horsePaint = new Paint(paint);
			// MULTIPLY tints the image: white pixels take the colour and black ones stay black.
			horsePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
			
			matrix.setTranslate(bitmap.getWidth() * cx, bitmap.getHeight() * cy);
			
			// Mirror vertically for the right-hand side
			float sign = (side == Side.LEFT ? 1f : -1f);
			// A negative y scale for RIGHT flips the image across its direction of travel.
			matrix.postScale(size / bitmap.getWidth(), sign * size / bitmap.getWidth());
			
			
			matrix.postRotate(facing);
			matrix.postTranslate(point.getX(), point.getY());
			
			canvas.drawBitmap(bitmap, matrix, horsePaint);
		}

	public static void drawBitmapOnPath(Canvas canvas,Bitmap bitmap, Side side, float size, float cx, float cy,
			float[] pos, float[] tan) {

		 
		matrix.setTranslate(bitmap.getWidth() * cx, bitmap.getHeight() * cy);
		float sign = (side == Side.LEFT ? 1f : -1f);
		matrix.postScale(size / bitmap.getWidth(), sign * size / bitmap.getWidth());
		// The heading comes from the path's tangent vector; tan (0, 1) gives 90 degrees.
		float deg = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
		matrix.postRotate(deg);
		matrix.postTranslate(pos[0], pos[1]);
		canvas.drawBitmap(bitmap, matrix, paint);
	}


	public static void drawRotatedText(Canvas canvas, String string, Paint paint, float rotation, float cx, float cy) {
		RectF textSize = measureText(string, paint);

		canvas.save();
		// Rotates by the negated angle about the text centre; restore undoes it for later drawing.
		canvas.rotate(-rotation, cx, cy);
		// Adding half the measured height lowers the baseline so the text sits roughly centred on
		// cy; horizontal placement follows the paint's text alignment.
		canvas.drawText(string, cx, cy + textSize.height()/2, paint);
		canvas.restore();

	}

	public static void drawRotatedTextAt(Canvas canvas, String string, Paint paint, float rotation, ArenaPoint point) {
		drawRotatedText(canvas, string, paint, rotation, point.getX(), point.getY());
	}

	public static void drawLabel(Canvas canvas, String label, Paint fg, Paint bg, float rotation, ArenaPoint point) {
		drawLabelBackground(canvas, label, fg, bg, rotation, point);
		drawRotatedTextAt(canvas, label, fg, rotation, point);
	}

	public static void drawLabelBackground(Canvas canvas, String label, Paint fg, Paint bg, float rotation, ArenaPoint point) {
		RectF textSize = measureText(label, fg);
		
		canvas.save();
		
		
		// The +1 adds a small margin around the measured text.
		labelShape.resize(textSize.width()+1, textSize.height()+1);
		canvas.rotate(-rotation, point.getX(), point.getY());
		// The shape draws from its own origin, so this shift centres it on the point inside the
		// rotated canvas.
		canvas.translate(point.getX()-labelShape.getWidth()/2, point.getY()-labelShape.getHeight()/2);
		
		labelShape.draw(canvas, bg);
		
		canvas.restore();
	}


}
