/*
 * Builds a circle ridden in two halves around the same oval: the first 180-degree arc starts at
 * the start letter in the current gait, and the second finishes the circle in the gait passed in.
 * Each half is its own segment, and the second uses a copy of the settings with only the gait
 * replaced. The new gait is also written as an endgait attribute and appears in the call sheet
 * text.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class CircleWithPaceChangeMovement extends ArcMovement{
	GaitType gait;
	
	CircleWithPaceChangeMovement(GaitType gait, float diam, MovementSettings settings) {
		super(diam, settings);
		this.gait = gait;
		ArenaPoint startLetter = settings.getStartLetter();
		Side direction = settings.getDirection();

		Path path = new Path();
		path.moveTo(startLetter.getX(), startLetter.getY());
		
		float cx = getCenterX();
		float cy = getCenterY();
		
		RectF oval = new RectF(cx - diam/2, cy - diam/2, cx + diam/2, cy + diam/2);
		if (direction==Side.RIGHT)
			path.addArc(oval, (getHeading()+180)%360, 180f);
		else
			path.addArc(oval, (getHeading()+180)%360, -180f);
			
		
		addSegment(path, settings);

		// Second half of the circle is ridden in the new gait
		MovementSettings newSettings = new MovementSettings(settings);
		newSettings.setGait(gait);
		Path path2 = new Path();
		// The second half starts at getHeading(), which is where the first half ended (heading+180
		// plus a 180 sweep), so the two arcs join into one circle.
		if (direction==Side.RIGHT)
			path2.addArc(oval, (getHeading())%360, 180f);
		else
			path2.addArc(oval, (getHeading())%360, -180f);
			
		
		addSegment(path2, newSettings);

	}

	@Override
	String getTypeName() {
		return "CircleWithPaceChange";
	}
	
	@Override
	public void writeExtra(XmlSerializer s) throws IOException {
		super.writeExtra(s);
		s.attribute("", "endgait", gait.name());
	}

	@Override
	public String getCallsheetText() {
		return getGait().toString() + " " + getStartLetter().getCornerName() + " " +
		AppHelper.getString(R.string.CircleWithPaceChange) + " " + 
				this.gait.toString() + " " +
		settings.getDirection().getLabel() + " " + 
		(int)diameter + "m " + AppHelper.getString(R.string.Diameter);
	}
	
	
}
