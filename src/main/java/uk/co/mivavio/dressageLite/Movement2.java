/*
 * Common base for every arena movement. It holds the MovementSettings that describe the movement,
 * the time window assigned by advance, and static geometry helpers that subclasses use to build
 * curves. Subclasses supply drawing, animation and callsheet text. This class renders a standalone
 * diagram bitmap and writes the shared settings as XML attributes, handing any extra attributes to
 * writeExtra.
 */
package uk.co.mivavio.dressageLite;

import static java.lang.Math.atan2;
import static java.lang.Math.round;
import static java.lang.Math.toDegrees;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public abstract class Movement2 {
	/**
	 * Start and end of the time slot last assigned by advance, in the same units as the
	 * currentTime passed to it; drawAtTime implementations test against this window.
	 */
	protected long startTime;
	protected long endTime;
	protected MovementSettings settings;

	Movement2(MovementSettings settings) {
		this.settings = settings;
	}
		
	/**
	 * Radius of a circle from chord c and sagitta s, r = c²/(8s) + s/2. Example: chord 12 and
	 * sagitta 5 give 144/40 + 2.5 = 6.1. A zero sagitta divides by zero in float arithmetic.
	 */
	public static float radiusFromChordAndSagitta(float chord, float sagitta) {
		return (chord*chord / (8*sagitta)) + sagitta/2;
	}
	
	/**
	 * Degrees swept from startAngle to endAngle, with RIGHT measured toward increasing angles and
	 * LEFT toward decreasing ones, wrapping through 360. Example: RIGHT from 350 to 10 gives 360 -
	 * 350 + 10 = 20, and LEFT from 10 to 350 also gives 20. Equal angles give 360 for RIGHT but 0
	 * for LEFT.
	 */
	public static float sweepAngle(float startAngle, float endAngle, Side direction) {
		// find the angle for one of these curves to sweep through
		if (direction == Side.RIGHT) {
			if (startAngle < endAngle)
				return endAngle - startAngle;
			else
				return 360 - startAngle + endAngle;
		} else {
			if (startAngle < endAngle)
				return 360 - endAngle + startAngle;
			else
				return startAngle - endAngle;
		}
	}

	/**
	 * Direction of point 2 from point 1 in whole degrees: atan2's range of -180..180 is shifted
	 * into 0..360 and then rounded. Example: (0,0) to (0,-1) gives -90 + 360 = 270. Rounding can
	 * return 360 for angles just below it.
	 */
	public static int angleBetweenPoints(float x1, float y1, float x2, float y2) {
		double angleRadians = atan2(y2-y1,x2-x1);
		double angleDegrees = toDegrees(angleRadians);
		if (angleDegrees<0) angleDegrees+=360.0;
		return (int)round(angleDegrees);
	}

	/**
	 * Each call returns a new stroke paint with anti-aliasing and round joins; LabelledMovement
	 * and PathSegment keep the result in static fields, so those instances are shared.
	 */
	public static Paint createPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setLinearText(true);
		return paint;
	}

	abstract long advance(long startTime);

	public Bitmap renderDiagram(ArenaSize size) {
		SharedPreferences preferences = AppHelper.getPreferences();
		// The bitmap's side length in pixels comes from the CallsheetDiagramSize preference
		// string; an empty value makes Integer.valueOf throw NumberFormatException.
		int pixels = Integer.valueOf(preferences.getString("CallsheetDiagramSize", ""));
		Bitmap newBitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(newBitmap);
		// Order matters: the background is drawn in raw bitmap pixels before the view matrix is
		// concatenated, then the lines, paths and arrow are drawn in arena coordinates through
		// that matrix.
		new ArenaBackground().drawBackground(bitmapCanvas);
		float viewport = Integer.parseInt(preferences.getString("ViewFrom", "0"));
		Matrix transform = size.getViewMatrix(newBitmap.getWidth(), newBitmap.getHeight(), viewport);
		bitmapCanvas.concat(transform);
		size.drawLines(bitmapCanvas);
		drawPaths(bitmapCanvas);
		Bitmap arrowBitmap = ArrowBitmap.getArrowBitmap();
		ShapeDrawer.drawBitmap(bitmapCanvas, arrowBitmap, 5.0F, -0.5F, -0.5F, getStartFacing(), getEndLetter());
		return newBitmap;
	}

	abstract String getTypeName();

	abstract void drawPaths(Canvas canvas);

	abstract void drawLabel(Canvas canvas, float startscale);

	abstract void drawAtTime(Canvas canvas, long currentTime, float startscale);

	public void setDescription(final String description) {
		settings.setDescription(description);
	}

	abstract void writeExtra(XmlSerializer serializer) throws IOException;

	/**
	 * Writes one element named by getTypeName with every shared setting as an attribute, enums by
	 * name and numbers as decimal text. writeExtra runs before endTag because XmlSerializer
	 * accepts attributes only while the start tag is still open.
	 */
	public void writeXml(XmlSerializer serializer) throws IOException {
		serializer.startTag("", getTypeName());
		serializer.attribute("", "description", settings.getDescription());
		serializer.attribute("", "gait", settings.getGait().name());
		serializer.attribute("", "startletter", settings.getStartLetter().name());
		serializer.attribute("", "endletter", settings.getEndLetter().name());
		serializer.attribute("", "startfacing", Integer.toString(settings.getFacing()));
		serializer.attribute("", "direction", settings.getDirection().name());
		serializer.attribute("", "lateralmode", settings.getLateralMode().name());
		serializer.attribute("", "countercanter", Boolean.toString(settings.isCounterCanter()));
		serializer.attribute("", "onalongrein", Boolean.toString(settings.isOnALongRein()));
		serializer.attribute("", "passage", Boolean.toString(settings.isPassage()));
		serializer.attribute("", "changes", Integer.toString(settings.getChanges()));
		serializer.attribute("", "strides", Integer.toString(settings.getStrides()));

		writeExtra(serializer);

		serializer.endTag("", getTypeName());
	}

	abstract int getStartFacing();

	abstract void animate(long uncountedTime);

	abstract void drawMarker(Canvas canvas);

	abstract String getCallsheetText();

	public String getDescription() {
		return settings.getDescription();
	}

	public GaitType getGait() {
		return settings.getGait();
	}

	public ArenaPoint getStartLetter() {
		return settings.getStartLetter();
	}

	public ArenaPoint getEndLetter() {
		return settings.getEndLetter();
	}

	public int getFacing() {
		return settings.getFacing();
	}

	public Side getDirection() {
		return settings.getDirection();
	}

	public Bitmap getLateralModeBitmap() {
		return settings.getLateralModeBitmap();
	}

}
