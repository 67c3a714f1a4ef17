/*
 * Base for movements shown as a text label at a letter instead of a drawn path. Each one takes a
 * fixed one-second slot on the animation timeline and draws nothing for paths, markers or
 * animation. During its slot it draws its abbreviation at its end letter. Subclasses supply the
 * abbreviation, the callsheet text and whether the label uses the gait colour. The two static
 * paints are shared by every instance, so drawLabel sets colour and text size again on every call.
 */
package uk.co.mivavio.dressageLite;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.util.EnumSet;

import org.xmlpull.v1.XmlSerializer;

public abstract class LabelledMovement extends Movement2 {
	
	static Paint textPaint = createPaint();
	static Paint grayPaint = createPaint();
	static {
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
		grayPaint.setColor(Color.LTGRAY);
		grayPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Returns one of the shared constant sets without copying it, so callers must not modify the
	 * result; previousFacing is not used. If the start letter's length matches neither case, the
	 * empty set created first is returned.
	 */
	public static EnumSet<ArenaPoint> getAllowedLetters(ArenaPoint startLetter, int previousFacing) {
		EnumSet<ArenaPoint> pointList = EnumSet.noneOf(ArenaPoint.class);
		SharedPreferences preferences = AppHelper.getPreferences();
		boolean extraLetters = preferences.getBoolean("ExtraLetters", false);
		switch(startLetter.getLength()) {
			case LONG:
				if (extraLetters)
					pointList = ArenaPoint.longAllMarkers;
				else
					pointList = ArenaPoint.longAllLetters;
				break;
			case SHORT:
				if (extraLetters)
					pointList = ArenaPoint.shortAllMarkers;
				else
					pointList = ArenaPoint.shortAllLetters;
				break;
		}
		return pointList;
	}
	
	LabelledMovement(MovementSettings settings) {
		super(settings);
	}
	
	@Override
	public long advance(long currentTime) {
		startTime = currentTime;
		// Labels get the same one-second slot whatever the gait speed, unlike path movements,
		// whose time depends on length and speed.
		final long duration = 1000;
		endTime = currentTime + duration;
		return duration;
	}
	
	@Override
	public void drawPaths(Canvas canvas) {
		// no-op
	}

	@Override
	public void drawLabel(Canvas canvas, float startscale) {
		if (usesGaitColor())
			textPaint.setColor(getGait().getColour());
		else
			textPaint.setColor(Color.BLACK);
		SharedPreferences preferences = AppHelper.getPreferences();
		// The LabelSize preference is stored as a string and parsed as a float; an empty or
		// missing value makes parseFloat throw NumberFormatException.
		float textSize = Float.parseFloat(preferences.getString("LabelSize", ""));
		textPaint.setTextSize(textSize);
		ShapeDrawer.drawLabel(canvas, getAbbreviation(), textPaint, grayPaint, startscale, getEndLetter());
	}

	@Override
	public void drawAtTime(Canvas canvas, long currentTime, float startscale) {
		// The window is half-open, so a label shows from startTime up to but not including
		// endTime, the slot set by advance.
		if (currentTime < startTime || currentTime >= endTime)
			return;
		drawLabel(canvas, startscale);
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
	}
	
	@Override
	public int getStartFacing() {
		return settings.getFacing();
	}

	@Override
	public void animate(long elapsed_time) {
		// nothing
	}

	@Override
	public void drawMarker(Canvas canvas) {
		// nothing
	}

	@Override
	public abstract String getCallsheetText();
	public abstract boolean usesGaitColor();
	public abstract String getAbbreviation();
}
