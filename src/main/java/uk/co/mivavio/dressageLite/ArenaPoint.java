/*
 * Models the marker grid of two arena sizes as enum constants, each holding arena coordinates, the
 * set of outer edges it lies on and its size. Fixed sets and perimeter orderings group the
 * constants by size and position. Geometry helpers derive bearings, distances, outward directions
 * and rotations from the coordinates and edge sets. nearestMarker snaps a free coordinate to the
 * closest point of a chosen set within 5 units, and drawing uses one static green Paint shared by
 * every drawMarkers call. Corners get localized names through CornerName, and other points get the
 * prefix of their constant name.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * Both sizes use five columns at x = -10, -5, 0, 5 and 10, with x = -10 on edge E and x = 10 on
 * edge B. SHORT rows run from y = 20 (edge A) to y = -20 (edge C) and LONG rows from 30 to -30.
 * The four corners are the only constants with two edges, and points off the boundary carry none.
 */
public enum ArenaPoint {
	J_SHORT(-10,20,EnumSet.of(Edge.A, Edge.E), ArenaSize.SHORT),
	JK_SHORT(-10,17,EnumSet.of(Edge.E), ArenaSize.SHORT),
	K_SHORT(-10,14,EnumSet.of(Edge.E), ArenaSize.SHORT),
	KE_SHORT(-10,7,EnumSet.of(Edge.E), ArenaSize.SHORT),
	E_SHORT(-10,0,EnumSet.of(Edge.E), ArenaSize.SHORT),
	EH_SHORT(-10,-7,EnumSet.of(Edge.E), ArenaSize.SHORT),
	H_SHORT(-10,-14,EnumSet.of(Edge.E), ArenaSize.SHORT),
	HN_SHORT(-10,-17,EnumSet.of(Edge.E), ArenaSize.SHORT),
	N_SHORT(-10,-20,EnumSet.of(Edge.E, Edge.C), ArenaSize.SHORT),

	JA_SHORT(-5,20,EnumSet.of(Edge.A), ArenaSize.SHORT),
	JKAD_SHORT(-5,17,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	KD_SHORT(-5,14,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	KEDX_SHORT(-5,7,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	EX_SHORT(-5,0,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	EHXG_SHORT(-5,-7,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	HG_SHORT(-5,-14,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	HNGC_SHORT(-5,-17,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	NC_SHORT(-5,-20,EnumSet.of(Edge.C), ArenaSize.SHORT),

	A_SHORT(0,20,EnumSet.of(Edge.A), ArenaSize.SHORT),
	AD_SHORT(0,17,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	D_SHORT(0,14,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	DX_SHORT(0,7,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	X_SHORT(0,0,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	XG_SHORT(0,-7,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	G_SHORT(0,-14,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	GC_SHORT(0,-17,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	C_SHORT(0,-20,EnumSet.of(Edge.C), ArenaSize.SHORT),

	AQ_SHORT(5,20,EnumSet.of(Edge.A), ArenaSize.SHORT),
	ADQF_SHORT(5,17,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	DF_SHORT(5,14,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	DXFB_SHORT(5,7,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	XB_SHORT(5,0,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	XGBM_SHORT(5,-7,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	GM_SHORT(5,-14,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	GCMO_SHORT(5,-17,EnumSet.noneOf(Edge.class), ArenaSize.SHORT),
	CO_SHORT(5,-20,EnumSet.of(Edge.C), ArenaSize.SHORT),

	Q_SHORT(10,20,EnumSet.of(Edge.A, Edge.B), ArenaSize.SHORT),
	QF_SHORT(10,17,EnumSet.of(Edge.B), ArenaSize.SHORT),
	F_SHORT(10,14,EnumSet.of(Edge.B), ArenaSize.SHORT),
	FB_SHORT(10,7,EnumSet.of(Edge.B), ArenaSize.SHORT),
	B_SHORT(10,0,EnumSet.of(Edge.B), ArenaSize.SHORT),
	BM_SHORT(10,-7,EnumSet.of(Edge.B), ArenaSize.SHORT),
	M_SHORT(10,-14,EnumSet.of(Edge.B), ArenaSize.SHORT),
	MO_SHORT(10,-17,EnumSet.of(Edge.B), ArenaSize.SHORT),
	O_SHORT(10,-20,EnumSet.of(Edge.B, Edge.C), ArenaSize.SHORT),

	/**
	 * LONG rows step by 3 next to the short edges (30, 27, 24) and by 6 in between, while SHORT
	 * rows use 20, 17, 14 and then 7.
	 */
	J_LONG(-10,30,EnumSet.of(Edge.A, Edge.E), ArenaSize.LONG),
	JK_LONG(-10,27,EnumSet.of(Edge.E), ArenaSize.LONG),
	K_LONG(-10,24,EnumSet.of(Edge.E), ArenaSize.LONG),
	KV_LONG(-10,18,EnumSet.of(Edge.E), ArenaSize.LONG),
	V_LONG(-10,12,EnumSet.of(Edge.E), ArenaSize.LONG),
	VE_LONG(-10,6,EnumSet.of(Edge.E), ArenaSize.LONG),
	E_LONG(-10,0,EnumSet.of(Edge.E), ArenaSize.LONG),
	ES_LONG(-10,-6,EnumSet.of(Edge.E), ArenaSize.LONG),
	S_LONG(-10,-12,EnumSet.of(Edge.E), ArenaSize.LONG),
	SH_LONG(-10,-18,EnumSet.of(Edge.E), ArenaSize.LONG),
	H_LONG(-10,-24,EnumSet.of(Edge.E), ArenaSize.LONG),
	HN_LONG(-10,-27,EnumSet.of(Edge.E), ArenaSize.LONG),
	N_LONG(-10,-30,EnumSet.of(Edge.E, Edge.C), ArenaSize.LONG),

	JA_LONG(-5,30,EnumSet.of(Edge.A), ArenaSize.LONG),
	JKAD_LONG(-5,27,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	KD_LONG(-5,24,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	KVDL_LONG(-5,18,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	VL_LONG(-5,12,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	VELX_LONG(-5,6,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	EX_LONG(-5,0,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	ESXI_LONG(-5,-6,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	SI_LONG(-5,-12,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	SHIG_LONG(-5,-18,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	HG_LONG(-5,-24,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	HNGC_LONG(-5,-27,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	NC_LONG(-5,-30,EnumSet.of(Edge.C), ArenaSize.LONG),

	A_LONG(0,30,EnumSet.of(Edge.A), ArenaSize.LONG),
	AD_LONG(0,27,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	D_LONG(0,24,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	DL_LONG(0,18,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	L_LONG(0,12,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	LX_LONG(0,6,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	X_LONG(0,0,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	XI_LONG(0,-6,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	I_LONG(0,-12,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	IG_LONG(0,-18,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	G_LONG(0,-24,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	GC_LONG(0,-27,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	C_LONG(0,-30,EnumSet.of(Edge.C), ArenaSize.LONG),

	AQ_LONG(5,30,EnumSet.of(Edge.A), ArenaSize.LONG),
	ADDF_LONG(5,27,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	DF_LONG(5,24,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	DLFP_LONG(5,18,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	LP_LONG(5,12,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	LXBP_LONG(5,6,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	XB_LONG(5,0,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	XIBR_LONG(5,-6,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	IR_LONG(5,-12,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	IGRM_LONG(5,-18,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	GM_LONG(5,-24,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	GCMO_LONG(5,-27,EnumSet.noneOf(Edge.class), ArenaSize.LONG),
	CO_LONG(5,-30,EnumSet.of(Edge.C), ArenaSize.LONG),

	Q_LONG(10,30,EnumSet.of(Edge.A, Edge.B), ArenaSize.LONG),
	QF_LONG(10,27,EnumSet.of(Edge.B), ArenaSize.LONG),
	F_LONG(10,24,EnumSet.of(Edge.B), ArenaSize.LONG),
	FP_LONG(10,18,EnumSet.of(Edge.B), ArenaSize.LONG),
	P_LONG(10,12,EnumSet.of(Edge.B), ArenaSize.LONG),
	PB_LONG(10,6,EnumSet.of(Edge.B), ArenaSize.LONG),
	B_LONG(10,0,EnumSet.of(Edge.B), ArenaSize.LONG),
	BR_LONG(10,-6,EnumSet.of(Edge.B), ArenaSize.LONG),
	R_LONG(10,-12,EnumSet.of(Edge.B), ArenaSize.LONG),
	RM_LONG(10,-18,EnumSet.of(Edge.B), ArenaSize.LONG),
	M_LONG(10,-24,EnumSet.of(Edge.B), ArenaSize.LONG),
	MO_LONG(10,-27,EnumSet.of(Edge.B), ArenaSize.LONG),
	O_LONG(10,-30,EnumSet.of(Edge.B, Edge.C), ArenaSize.LONG),

	;

	/**
	 * Coordinates are in arena units with X_SHORT and X_LONG at the origin. sides is the edge set
	 * given by the constant and is handed out unchanged by getSides.
	 */
	private float posX, posY;
	private EnumSet<Edge> sides;
	private ArenaSize lengthType;

	/**
	 * Walks the SHORT perimeter once: down edge E from J to N, across edge C to O, up edge B to Q,
	 * then back across edge A ending at JA. JA sits next to J, so the list can be read as a ring.
	 */
	public static final ArrayList<ArenaPoint> shortRingOrder = new ArrayList<ArenaPoint>(Arrays.asList(
			J_SHORT, JK_SHORT, K_SHORT, KE_SHORT, E_SHORT, EH_SHORT, H_SHORT, HN_SHORT, N_SHORT, NC_SHORT, C_SHORT,
			CO_SHORT, O_SHORT, MO_SHORT, M_SHORT, BM_SHORT, B_SHORT, FB_SHORT, F_SHORT, QF_SHORT, Q_SHORT, AQ_SHORT, A_SHORT, JA_SHORT
			));

	/**
	 * Same ring as shortRingOrder over the LONG perimeter, with the extra V, S, R and P markers
	 * and their midpoints, giving 32 entries against 24.
	 */
	public static final ArrayList<ArenaPoint> longRingOrder = new ArrayList<ArenaPoint>(Arrays.asList(
			J_LONG, JK_LONG, K_LONG, KV_LONG, V_LONG, VE_LONG, E_LONG, ES_LONG, S_LONG, SH_LONG, H_LONG, HN_LONG,
			N_LONG, NC_LONG, C_LONG, CO_LONG, O_LONG, MO_LONG, M_LONG, RM_LONG, R_LONG, BR_LONG, B_LONG, PB_LONG, P_LONG,
			FP_LONG, F_LONG, QF_LONG, Q_LONG, AQ_LONG, A_LONG, JA_LONG
			));

	/**
	 * Holds only the constants named by a single letter, including the corners J, N, O and Q, and
	 * leaves out midpoints such as KV or DL.
	 */
	public static final EnumSet<ArenaPoint> longAllLetters = EnumSet.of(
			A_LONG,
			D_LONG,
			L_LONG,
			X_LONG,
			I_LONG,
			G_LONG,
			C_LONG,
			K_LONG,
			V_LONG,
			E_LONG,
			S_LONG,
			H_LONG,
			F_LONG,
			P_LONG,
			B_LONG,
			R_LONG,
			M_LONG,
			J_LONG,
			N_LONG,
			O_LONG,
			Q_LONG
			);

	public static final EnumSet<ArenaPoint> shortAllLetters = EnumSet.of(
			A_SHORT,
			D_SHORT,
			X_SHORT,
			G_SHORT,
			C_SHORT,
			K_SHORT,
			E_SHORT,
			H_SHORT,
			F_SHORT,
			B_SHORT,
			M_SHORT,
			J_SHORT,
			N_SHORT,
			O_SHORT,
			Q_SHORT
			);

	/**
	 * Contains every LONG constant, all 65 of the 13-by-5 grid, so it is the full set to pass to
	 * nearestMarker or drawMarkers for that size.
	 */
	public static final EnumSet<ArenaPoint> longAllMarkers = EnumSet.of(
			J_LONG,
			JK_LONG,
			K_LONG,
			KV_LONG,
			V_LONG,
			VE_LONG,
			E_LONG,
			ES_LONG,
			S_LONG,
			SH_LONG,
			H_LONG,
			HN_LONG,
			N_LONG,
			JA_LONG,
			JKAD_LONG,
			KD_LONG,
			KVDL_LONG,
			VL_LONG,
			VELX_LONG,
			EX_LONG,
			ESXI_LONG,
			SI_LONG,
			SHIG_LONG,
			HG_LONG,
			HNGC_LONG,
			NC_LONG,
			A_LONG,
			AD_LONG,
			D_LONG,
			DL_LONG,
			L_LONG,
			LX_LONG,
			X_LONG,
			XI_LONG,
			I_LONG,
			IG_LONG,
			G_LONG,
			GC_LONG,
			C_LONG,
			AQ_LONG,
			ADDF_LONG,
			DF_LONG,
			DLFP_LONG,
			LP_LONG,
			LXBP_LONG,
			XB_LONG,
			XIBR_LONG,
			IR_LONG,
			IGRM_LONG,
			GM_LONG,
			GCMO_LONG,
			CO_LONG,
			Q_LONG,
			QF_LONG,
			F_LONG,
			FP_LONG,
			P_LONG,
			PB_LONG,
			B_LONG,
			BR_LONG,
			R_LONG,
			RM_LONG,
			M_LONG,
			MO_LONG,
			O_LONG
			);

	public static final EnumSet<ArenaPoint> shortAllMarkers = EnumSet.of(
			J_SHORT,
			JK_SHORT,
			K_SHORT,
			KE_SHORT,
			E_SHORT,
			EH_SHORT,
			H_SHORT,
			HN_SHORT,
			N_SHORT,
			JA_SHORT,
			JKAD_SHORT,
			KD_SHORT,
			KEDX_SHORT,
			EX_SHORT,
			EHXG_SHORT,
			HG_SHORT,
			HNGC_SHORT,
			NC_SHORT,
			A_SHORT,
			AD_SHORT,
			D_SHORT,
			DX_SHORT,
			X_SHORT,
			XG_SHORT,
			G_SHORT,
			GC_SHORT,
			C_SHORT,
			AQ_SHORT,
			ADQF_SHORT,
			DF_SHORT,
			DXFB_SHORT,
			XB_SHORT,
			XGBM_SHORT,
			GM_SHORT,
			GCMO_SHORT,
			CO_SHORT,
			Q_SHORT,
			QF_SHORT,
			F_SHORT,
			FB_SHORT,
			B_SHORT,
			BM_SHORT,
			M_SHORT,
			MO_SHORT,
			O_SHORT
			);

	/**
	 * The left and right sets split the long sides by column: left is x = -10 (edge E) and right
	 * is x = 10 (edge B), each including the two corners at its ends.
	 */
	public static final EnumSet<ArenaPoint> longLeftLetters = EnumSet.of(
			J_LONG,
			K_LONG,
			V_LONG,
			E_LONG,
			S_LONG,
			H_LONG,
			N_LONG
			);

	public static final EnumSet<ArenaPoint> longRightLetters = EnumSet.of(
			Q_LONG,
			F_LONG,
			P_LONG,
			B_LONG,
			R_LONG,
			M_LONG,
			O_LONG
			);

	public static final EnumSet<ArenaPoint> shortLeftLetters = EnumSet.of(
			J_SHORT,
			K_SHORT,
			E_SHORT,
			H_SHORT,
			N_SHORT
			);

	public static final EnumSet<ArenaPoint> shortRightLetters = EnumSet.of(
			Q_SHORT,
			F_SHORT,
			B_SHORT,
			M_SHORT,
			O_SHORT
			);

	public static final EnumSet<ArenaPoint> longLeftMarkers = EnumSet.of(
			J_LONG,
			JK_LONG,
			K_LONG,
			KV_LONG,
			V_LONG,
			VE_LONG,
			E_LONG,
			ES_LONG,
			S_LONG,
			SH_LONG,
			H_LONG,
			HN_LONG,
			N_LONG
			);

	public static final EnumSet<ArenaPoint> longRightMarkers = EnumSet.of(
			Q_LONG,
			QF_LONG,
			F_LONG,
			FP_LONG,
			P_LONG,
			PB_LONG,
			B_LONG,
			BR_LONG,
			R_LONG,
			RM_LONG,
			M_LONG,
			MO_LONG,
			O_LONG
			);

	public static final EnumSet<ArenaPoint> shortLeftMarkers = EnumSet.of(
			J_SHORT,
			JK_SHORT,
			K_SHORT,
			KE_SHORT,
			E_SHORT,
			EH_SHORT,
			H_SHORT,
			HN_SHORT,
			N_SHORT
			);

	public static final EnumSet<ArenaPoint> shortRightMarkers = EnumSet.of(
			Q_SHORT,
			QF_SHORT,
			F_SHORT,
			FB_SHORT,
			B_SHORT,
			BM_SHORT,
			M_SHORT,
			MO_SHORT,
			O_SHORT
			);

	/**
	 * Centre line sets hold the x = 0 column, from A at the edge A end to C at the edge C end.
	 */
	public static final EnumSet<ArenaPoint> longCentreLineLetters = EnumSet.of(
			A_LONG,
			D_LONG,
			L_LONG,
			X_LONG,
			I_LONG,
			G_LONG,
			C_LONG
			);

	public static final EnumSet<ArenaPoint> shortCentreLineLetters = EnumSet.of(
			A_SHORT,
			D_SHORT,
			X_SHORT,
			G_SHORT,
			C_SHORT
			);

	public static final EnumSet<ArenaPoint> longCentreLineMarkers = EnumSet.of(
			A_LONG,
			AD_LONG,
			D_LONG,
			DL_LONG,
			L_LONG,
			LX_LONG,
			X_LONG,
			XI_LONG,
			I_LONG,
			IG_LONG,
			G_LONG,
			GC_LONG,
			C_LONG
			);

	public static final EnumSet<ArenaPoint> shortCentreLineMarkers = EnumSet.of(
			A_SHORT,
			AD_SHORT,
			D_SHORT,
			DX_SHORT,
			X_SHORT,
			XG_SHORT,
			G_SHORT,
			GC_SHORT,
			C_SHORT
			);

	private ArenaPoint(float posX, float posY, EnumSet<Edge> sides, ArenaSize lengthType) {
		this.posX = posX;
		this.posY = posY;
		this.sides = sides;
		this.lengthType = lengthType;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	/**
	 * Returns the stored set itself, so a change made by a caller would alter the constant for
	 * every later call, including isCorner, getRotation and isSeparatedFrom.
	 */
	public EnumSet<Edge> getSides() {
		return sides;
	}

	/**
	 * Each of the four corners maps to a CornerName title, whatever the size: J to AK, N to HC, Q
	 * to FA and O to CM.
	 */
	public String getCornerName() {
		switch (this) {
		case J_LONG:
		case J_SHORT:
			return CornerName.AK.getTitle();
		case N_LONG:
		case N_SHORT:
			return CornerName.HC.getTitle();
		case Q_LONG:
		case Q_SHORT:
			return CornerName.FA.getTitle();
		case O_LONG:
		case O_SHORT:
			return CornerName.CM.getTitle();
		}
		// Every constant name holds an underscore, so the prefix is always found: HNGC_LONG gives
		// "HNGC" and X_SHORT gives "X".
		return name().substring(0, name().indexOf("_"));
	}

	/**
	 * Measures the angle from p1 to p2 counterclockwise from the positive x axis, in whole
	 * degrees. From X_SHORT, B_SHORT gives 0, A_SHORT gives 90 and E_SHORT gives 180. C_SHORT
	 * gives atan2(-20, 0) = -90, shifted to 270.
	 */
	public static int bearingBetween(ArenaPoint p1, ArenaPoint p2) {
		double bearing = Math.toDegrees(Math.atan2(p2.posY - p1.posY, p2.posX - p1.posX));
		// atan2 returns -180 to 180, so negative angles are moved up by a full turn to keep
		// results non-negative.
		if (bearing < 0) bearing += 360;
		return (int)Math.round(bearing);
	}

	public ArenaSize getLength() {
		return lengthType;
	}

	/**
	 * Only the four corner constants carry two edges, so this is true just for J, N, O and Q of
	 * either size.
	 */
	public boolean isCorner() {
		return sides.size() == 2;
	}

	public boolean hasSides() {
		return sides.size() != 0;
	}
	
	/**
	 * The LONG case has no break, so a LONG point not in the long set falls through to the short
	 * set test. That set holds only SHORT points, so the result is still false.
	 */
	public boolean isOnCentreLine() {
		switch (getLength()) {
		case LONG:
			if (longCentreLineMarkers.contains(this)) return true;
		case SHORT:
			if (shortCentreLineMarkers.contains(this)) return true;
		}
		return false;
	}
	
	/**
	 * Same fall-through pattern as isOnCentreLine, testing the x = 10 column.
	 */
	public boolean isOnRightSide() {
		switch (getLength()) {
		case LONG:
			if (longRightMarkers.contains(this)) return true;
		case SHORT:
			if (shortRightMarkers.contains(this)) return true;
		}
		return false;
	}

	public boolean isOnLeftSide() {
		switch (getLength()) {
		case LONG:
			if (longLeftMarkers.contains(this)) return true;
		case SHORT:
			if (shortLeftMarkers.contains(this)) return true;
		}
		return false;
	}
	
	/**
	 * Gives the outward x sign of the point's edge: -1 on edge E, 1 on edge B and 0 otherwise.
	 * Corners J and N return -1, and Q and O return 1.
	 */
	public float getXDirection() {
		return sides.contains(Edge.E)?-1:(sides.contains(Edge.B)?1:0);
	}
	
	/**
	 * Outward y sign: -1 on edge C, 1 on edge A and 0 otherwise, so N_SHORT gives -1 and J_SHORT
	 * gives 1.
	 */
	public float getYDirection() {
		return sides.contains(Edge.C)?-1:(sides.contains(Edge.A)?1:0);
	}

	public int getRotation(Side side, boolean isForward) {
		int angle = 0;
		// Corner table before any RIGHT shift: J is 0 forward and 90 backward, N is 90 and 180, O
		// is 180 and 270, and Q is 270 and 0. Each corner is 90 more than the last going round J,
		// N, O, Q.
		if (isCorner()) {
			switch (this) {
			case J_SHORT:
			case J_LONG:
				if (!isForward) angle = 90;
				break;
			case N_SHORT:
			case N_LONG:
				if (isForward) angle = 90; else angle = 180;
				break;
			case O_SHORT:
			case O_LONG:
				if (isForward) angle = 180; else angle = 270;
				break;
			case Q_SHORT:
			case Q_LONG:
				if (isForward) angle = 270;
				break;
			}
			// For RIGHT, a forward angle moves back a quarter turn and a backward angle moves
			// ahead a quarter turn. N_LONG forward gives 90 - 90 = 0, and O_SHORT backward gives
			// 270 + 90 = 360, reduced to 0.
			if (side == Side.RIGHT) {
				if (isForward) angle -= 90; else angle += 90;
				// Java's remainder keeps the sign of the left operand, so J forward on RIGHT gives
				// 0 - 90 = -90 and stays -90.
				angle %= 360;
			}
			return angle;
		}
		// Takes the first edge in EnumSet order, and a non-corner has at most one. A point with no
		// edge gives an empty array, so index 0 throws ArrayIndexOutOfBoundsException; callers
		// must pass an edge point.
		switch (getSides().toArray(new Edge[] {})[0]) {
		case A: angle = 0; break;
		case B: angle = 270; break;
		case C: angle = 180; break;
		case E: angle = 90; break;
		}
		// RIGHT turns the edge angle half a turn: E_SHORT goes from 90 to 270, and B_SHORT from
		// 270 to 450, reduced to 90.
		if (side == Side.RIGHT) {
			angle += 180;
			angle %= 360;
		}
		return angle;
	}

	/**
	 * True only when both points lie on edges and share none. E_SHORT and B_SHORT are separated,
	 * while J_SHORT (A, E) and Q_SHORT (A, B) share A and are not. Interior points always give
	 * false.
	 */
	public boolean isSeparatedFrom(ArenaPoint p1) {
		if (! hasSides() || ! p1.hasSides()) return false;
		// The intersection is taken on a copy so retainAll leaves this constant's own edge set
		// untouched.
		EnumSet<Edge> intersection = EnumSet.copyOf(sides);
		intersection.retainAll(p1.sides);
		return intersection.isEmpty();
	}
	
	/**
	 * Scans every point of the given set for the smallest squared distance to (x, y), so no square
	 * root is needed. With the strict less-than, a tie goes to the first point in enum declaration
	 * order.
	 */
	public static ArenaPoint nearestMarker(float x, float y, EnumSet<ArenaPoint> includedPoints) {
		ArenaPoint nearestFound = null;
		float nearestDistanceSq = Float.MAX_VALUE;
		for (ArenaPoint p : includedPoints) {
			float thisDistanceSq = (x - p.posX) * (x - p.posX) + (y - p.posY) * (y - p.posY);
			if (thisDistanceSq < nearestDistanceSq) {
				nearestFound = p;
				nearestDistanceSq = thisDistanceSq;
			}
		}
		// nothing within a distance of 5
		if (nearestDistanceSq > 25) {
			// The limit is 5 squared, and a distance of exactly 5 is kept. An empty set leaves the
			// distance at Float.MAX_VALUE and so also returns null. For (3, 1) against
			// shortCentreLineMarkers, X_SHORT at squared distance 10 is returned.
			return null;
		}
		return nearestFound;
	}

	/**
	 * One Paint shared by every drawMarkers call, configured once when the enum class is
	 * initialised.
	 */
	private static final Paint linePaint = new Paint();
	static {
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setLinearText(true);
		linePaint.setColor(Color.GREEN);
		// This later call replaces the STROKE style set above, so markers are drawn as filled
		// dots.
		linePaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Centre and radius are passed in arena units, so any scaling to screen pixels comes from the
	 * transform already set on the canvas.
	 */
	public static void drawMarkers(Canvas canvas, EnumSet<ArenaPoint> markers) {
		for (ArenaPoint p : markers) {
			canvas.drawCircle(p.getX(), p.getY(), 1, linePaint);
		}
	}

	/**
	 * Straight-line distance in arena units. K_SHORT (-10, 14) to F_SHORT (10, 14) is 20, and
	 * X_SHORT to F_SHORT is the square root of 296, about 17.2.
	 */
	public static float distanceBetween(ArenaPoint p1, ArenaPoint p2) {
		float deltaX = Math.abs(p2.getX() - p1.getX());
		float deltaY = Math.abs(p2.getY() - p1.getY());
		return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}


	/**
	 * E is the x = -10 side, B the x = 10 side, A the side at the largest y and C the side at the
	 * smallest y. The declaration order A, B, C, E is the order that EnumSet iteration and toArray
	 * use.
	 */
	public enum Edge {
		A, B, C, E
	}

	/**
	 * Holds an Android string resource id per corner and resolves it through AppHelper only when
	 * getTitle is called.
	 */
	public enum CornerName {
		AK(R.string.AKCorner), HC(R.string.HCCorner), CM(R.string.CMCorner), FA(R.string.FACorner);

		private int titleRes;

		private CornerName(int titleRes) {
			this.titleRes = titleRes;
		}

		public String getTitle() {
			return AppHelper.getString(titleRes);
		}
	}
}
