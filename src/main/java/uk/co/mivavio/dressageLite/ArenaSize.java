/*
 * Each arena size holds its width and height in meters, three Paths and an array of letters to
 * label. The paths are built once in the static initializer from ArenaPoint coordinates: the wall
 * outline, the interior lines and the quarter lines. The paints and preferences are shared by both
 * sizes and are also set up on first load. Because that setup reads AppHelper's preferences,
 * AppHelper.init must run before the enum is first touched. Views call getViewMatrix to fit the
 * arena to the canvas, then call drawLines and drawLabels, which draw the paths and letters with
 * the shared paints.
 */
package uk.co.mivavio.dressageLite;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** Arena sizes, with the lines and letter labels used to draw each */
public enum ArenaSize {
	/**
	 * Arguments are width then length in meters: LONG is 20 by 60 and SHORT 20 by 40.
	 */
	LONG(20, 60), SHORT(20, 40);

	/** Arena width, in m */
	private float width;
	/** Arena height, in m */
	private float height;
	/** Paint used to draw arena outline */
	private static Paint outlinePaint;
	/** Paint used to draw labels */
	private static Paint labelPaint;
	private static SharedPreferences preferences;
	/** Paths describing the outline and lines of the arena */
	private Path outlinePath = new Path(), interiorPath = new Path(),
			quarterPath = new Path();
	/** Array of letters to be drawn as labels */
	private ArenaPoint[] markers;

	private ArenaSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	static {
		// wall
		SHORT.outlinePath.moveTo(ArenaPoint.J_SHORT.getX(), ArenaPoint.J_SHORT.getY());
		// The outline is one polyline J, N, O, Q and back to J, built in steps between the
		// interior and quarter additions; interior and quarter lines are separate moveTo/lineTo
		// pairs within their own paths.
		SHORT.outlinePath.lineTo(ArenaPoint.N_SHORT.getX(), ArenaPoint.N_SHORT.getY());

		// centre line
		SHORT.interiorPath.moveTo(ArenaPoint.A_SHORT.getX(), ArenaPoint.A_SHORT.getY());
		SHORT.interiorPath.lineTo(ArenaPoint.C_SHORT.getX(), ArenaPoint.C_SHORT.getY());

		// quarter line
		SHORT.quarterPath.moveTo(ArenaPoint.JA_SHORT.getX(), ArenaPoint.JA_SHORT.getY());
		SHORT.quarterPath.lineTo(ArenaPoint.NC_SHORT.getX(), ArenaPoint.NC_SHORT.getY());

		// wall
		SHORT.outlinePath.lineTo(ArenaPoint.O_SHORT.getX(), ArenaPoint.O_SHORT.getY());
		SHORT.outlinePath.lineTo(ArenaPoint.Q_SHORT.getX(), ArenaPoint.Q_SHORT.getY());

		// line from E to B
		SHORT.interiorPath.moveTo(ArenaPoint.E_SHORT.getX(), ArenaPoint.E_SHORT.getY());
		SHORT.interiorPath.lineTo(ArenaPoint.B_SHORT.getX(), ArenaPoint.B_SHORT.getY());

		// quarter line
		SHORT.quarterPath.moveTo(ArenaPoint.CO_SHORT.getX(), ArenaPoint.CO_SHORT.getY());
		SHORT.quarterPath.lineTo(ArenaPoint.AQ_SHORT.getX(), ArenaPoint.AQ_SHORT.getY());

		// cross lines
		SHORT.interiorPath.moveTo(ArenaPoint.K_SHORT.getX(), ArenaPoint.K_SHORT.getY());
		SHORT.interiorPath.lineTo(ArenaPoint.F_SHORT.getX(), ArenaPoint.F_SHORT.getY());
		SHORT.interiorPath.moveTo(ArenaPoint.H_SHORT.getX(), ArenaPoint.H_SHORT.getY());
		SHORT.interiorPath.lineTo(ArenaPoint.M_SHORT.getX(), ArenaPoint.M_SHORT.getY());

		// rest of wall
		SHORT.outlinePath.lineTo(ArenaPoint.J_SHORT.getX(), ArenaPoint.J_SHORT.getY());

		// wall
		LONG.outlinePath.moveTo(ArenaPoint.J_LONG.getX(), ArenaPoint.J_LONG.getY());
		LONG.outlinePath.lineTo(ArenaPoint.N_LONG.getX(), ArenaPoint.N_LONG.getY());

		// centre line
		LONG.interiorPath.moveTo(ArenaPoint.A_LONG.getX(), ArenaPoint.A_LONG.getY());
		LONG.interiorPath.lineTo(ArenaPoint.C_LONG.getX(), ArenaPoint.C_LONG.getY());

		// quarter line
		LONG.quarterPath.moveTo(ArenaPoint.JA_LONG.getX(), ArenaPoint.JA_LONG.getY());
		LONG.quarterPath.lineTo(ArenaPoint.NC_LONG.getX(), ArenaPoint.NC_LONG.getY());

		// wall
		LONG.outlinePath.lineTo(ArenaPoint.O_LONG.getX(), ArenaPoint.O_LONG.getY());
		LONG.outlinePath.lineTo(ArenaPoint.Q_LONG.getX(), ArenaPoint.Q_LONG.getY());

		// line from E to B
		LONG.interiorPath.moveTo(ArenaPoint.E_LONG.getX(), ArenaPoint.E_LONG.getY());
		LONG.interiorPath.lineTo(ArenaPoint.B_LONG.getX(), ArenaPoint.B_LONG.getY());

		// quarter line
		LONG.quarterPath.moveTo(ArenaPoint.CO_LONG.getX(), ArenaPoint.CO_LONG.getY());
		LONG.quarterPath.lineTo(ArenaPoint.AQ_LONG.getX(), ArenaPoint.AQ_LONG.getY());

		// cross lines
		LONG.interiorPath.moveTo(ArenaPoint.K_LONG.getX(), ArenaPoint.K_LONG.getY());
		LONG.interiorPath.lineTo(ArenaPoint.F_LONG.getX(), ArenaPoint.F_LONG.getY());
		LONG.interiorPath.moveTo(ArenaPoint.H_LONG.getX(), ArenaPoint.H_LONG.getY());
		LONG.interiorPath.lineTo(ArenaPoint.M_LONG.getX(), ArenaPoint.M_LONG.getY());
		// The long arena adds two cross lines, V to P and S to R, which the short arena lacks.
		LONG.interiorPath.moveTo(ArenaPoint.V_LONG.getX(), ArenaPoint.V_LONG.getY());
		LONG.interiorPath.lineTo(ArenaPoint.P_LONG.getX(), ArenaPoint.P_LONG.getY());
		LONG.interiorPath.moveTo(ArenaPoint.S_LONG.getX(), ArenaPoint.S_LONG.getY());
		LONG.interiorPath.lineTo(ArenaPoint.R_LONG.getX(), ArenaPoint.R_LONG.getY());

		// rest of wall
		LONG.outlinePath.lineTo(ArenaPoint.J_LONG.getX(), ArenaPoint.J_LONG.getY());

		// initialise marker array
		LONG.markers = new ArenaPoint[] { ArenaPoint.A_LONG, ArenaPoint.D_LONG,
				ArenaPoint.L_LONG, ArenaPoint.X_LONG, ArenaPoint.I_LONG,
				ArenaPoint.G_LONG, ArenaPoint.C_LONG, ArenaPoint.K_LONG,
				ArenaPoint.V_LONG, ArenaPoint.E_LONG, ArenaPoint.S_LONG,
				ArenaPoint.H_LONG, ArenaPoint.F_LONG, ArenaPoint.P_LONG,
				ArenaPoint.B_LONG, ArenaPoint.R_LONG, ArenaPoint.M_LONG };
		// The arrays only set drawing order: LONG labels 17 letters and SHORT 11, each including
		// centre-line letters as well as wall letters.
		SHORT.markers = new ArenaPoint[] { ArenaPoint.A_SHORT,
				ArenaPoint.D_SHORT, ArenaPoint.X_SHORT, ArenaPoint.G_SHORT,
				ArenaPoint.C_SHORT, ArenaPoint.K_SHORT, ArenaPoint.E_SHORT,
				ArenaPoint.H_SHORT, ArenaPoint.F_SHORT, ArenaPoint.B_SHORT,
				ArenaPoint.M_SHORT };

		// initialise paints
		outlinePaint = new Paint();
		// Round joins and caps give the outline polyline smooth corners where its segments meet.
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint.setColor(Color.LTGRAY);
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(3f);
		
		// Preferences are cached once here and reused by drawLines on every draw.
		preferences = AppHelper.getPreferences();
		// The thickness is stored as a string; a non-numeric value makes parseFloat throw inside
		// the static initializer, which fails initialisation of the whole enum.
		setLineThickness(Float.parseFloat(preferences.getString("ArenaLineThickness", "0.5")));
		setLabelColour(preferences.getInt("ArenaLabelColour", Color.RED));
	}
	
	/**
	 * Both setters change the shared paints, so they affect both arena sizes at once.
	 */
	public static void setLineThickness(float t) {
		outlinePaint.setStrokeWidth(t);
	}
	
	public static void setLabelColour(int c) {
		labelPaint.setColor(c);
	}

	/** Return the transform matrix applied to the canvas to display the arena */
	public Matrix getViewMatrix(int w, int h, float rotation) {
		RectF arenaRect;
		// Half the size plus a 5 m margin gives a rectangle centred on the origin. For LONG that
		// is 15 by 35, i.e. -15 to 15 across and -35 to 35 along.
		float halfWidth = width / 2;
		float halfHeight = height / 2;

		// The arena size plus five meters round the sides
		float arenaWidth = halfWidth + 5f;
		float arenaHeight = halfHeight + 5f;

		// ViewFrom is an angle stored as a string. 0 and 180 keep the long axis vertical, and 90
		// and -90 swap the axes so it lies across the view. Any other value leaves arenaRect null.
		int v = Integer.parseInt(AppHelper.getPreferences().getString("ViewFrom", "0"));
		switch (v) {
		case 0:
		case 180:
			arenaRect = new RectF(-arenaWidth, -arenaHeight, arenaWidth,
					arenaHeight);
			break;
		case -90:
		case 90:
			arenaRect = new RectF(-arenaHeight, -arenaWidth, arenaHeight,
					arenaWidth);
			break;
		default:
			arenaRect = null;
			break;
		}
		Matrix m = new Matrix();
		// CENTER keeps the aspect ratio and centres the arena within w by h. preRotate
		// concatenates before that mapping, so points are rotated about the arena centre first and
		// then scaled into the view.
		m.setRectToRect(arenaRect, new RectF(0, 0, w, h),
				Matrix.ScaleToFit.CENTER);
		m.preRotate(rotation);
		return m;
	}

	/** Draw arena lines */
	public void drawLines(Canvas canvas) {
		// All three paths share one paint; the outline and interior lines default to shown, the
		// quarter lines to hidden.
		if (preferences.getBoolean("ArenaOutline", true))
			canvas.drawPath(outlinePath, outlinePaint);
		if (preferences.getBoolean("ArenaInteriorLines", true))
			canvas.drawPath(interiorPath, outlinePaint);
		if (preferences.getBoolean("ArenaQuarterLines", false))
			canvas.drawPath(quarterPath, outlinePaint);
	}

	/** Draw letter labels around the edge of the arena */
	public void drawLabels(Canvas canvas, final float rotation) {
		float hPaddingWidth = labelPaint.measureText("M");
		float textSize = labelPaint.getTextSize();
		for (ArenaPoint point : markers) {
			// Each letter is pushed outward by its point's direction, one 'M' width sideways and
			// one text height vertically, so labels sit just outside the wall. It is then drawn
			// with the view rotation passed to ShapeDrawer.
			float x = point.getX() + (point.getXDirection() * hPaddingWidth);
			float y = point.getY() + (point.getYDirection() * textSize);
			ShapeDrawer.drawRotatedText(canvas, point.getCornerName(), labelPaint, rotation, x, y);
		}
	}
}
