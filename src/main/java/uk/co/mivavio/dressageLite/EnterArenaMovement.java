/*
 * Models entering the arena at a chosen letter. The constructor overwrites the facing in the
 * settings with a fixed angle for that letter. The static endPoints offers the letters that may be
 * picked: a long-arena or short-arena set, or the larger sets with in-between points when the
 * ExtraLetters preference is on. The rest supplies the type name, gait colouring, call sheet text
 * and abbreviation.
 */
package uk.co.mivavio.dressageLite;

import java.util.EnumSet;

public class EnterArenaMovement extends LabelledMovement {


	EnterArenaMovement(MovementSettings settings) {
		super(settings);
		// This changes the shared settings object itself, and getStartFacing reads it back, so the
		// movement starts at the angle from angleFor.
		settings.setFacing(angleFor(settings.getStartLetter()));		
	}
	
	
	/**
	 * Maps each entry letter to a facing in degrees; A_LONG gives 270, C_LONG 90, F_LONG 180 and
	 * the K to H side 0, while J, N, O and Q get 315, 45, 135 and 225. Letters left out of the
	 * switch, such as KE_SHORT or EH_SHORT, fall to the default 0.
	 */
	private static int angleFor(ArenaPoint letter) {
		
		switch(letter) {
		case J_LONG: return 315;
		case J_SHORT: return 315;
		case JK_LONG: return 0;
		case JK_SHORT: return 0;
		case K_LONG: return 0;
		case K_SHORT: return 0;
		case KV_LONG: return 0;
		case V_LONG: return 0;
		case VE_LONG: return 0;
		case E_LONG: return 0;
		case E_SHORT: return 0;
		case ES_LONG: return 0;
		case S_LONG: return 0;
		case SH_LONG: return 0;
		case H_LONG : return 0;
		case H_SHORT : return 0;
		case HN_LONG: return 0;
		case HN_SHORT: return 0;
		case N_LONG: return 45;
		case N_SHORT: return 45;
		case JA_LONG: return 270;
		case JA_SHORT: return 270;
		case A_LONG: return 270;
		case A_SHORT: return 270;
		case AQ_LONG: return 270;
		case AQ_SHORT: return 270;
		case NC_LONG: return 90;
		case NC_SHORT: return 90;
		case C_SHORT: return 90;
		case C_LONG: return 90;
		case CO_LONG: return 90;
		case CO_SHORT: return 90;
		case Q_LONG: return 225;
		case Q_SHORT: return 225;
		case QF_LONG: return 180;
		case QF_SHORT: return 180;
		case F_LONG: return 180;
		case F_SHORT: return 180;
		case FP_LONG: return 180;
		case FB_SHORT: return 180;
		case P_LONG: return 180;
		case PB_LONG: return 180;
		case B_LONG: return 180;
		case B_SHORT: return 180;
		case BR_LONG: return 180;
		case BM_SHORT: return 180;
		case R_LONG : return 180;
		case RM_LONG: return 180;
		case M_LONG: return 180;
		case M_SHORT: return 180;
		case MO_LONG: return 180;
		case MO_SHORT: return 180;
		case O_LONG: return 135;
		case O_SHORT: return 135;
		default: return 0;
		}
	}


	/**
	 * Returned directly when ExtraLetters is off; these sets are shared statics, so callers must
	 * not modify the EnumSet they receive.
	 */
	private final static EnumSet<ArenaPoint> longLetters = EnumSet.of(
			ArenaPoint.A_LONG, ArenaPoint.C_LONG, ArenaPoint.K_LONG, ArenaPoint.V_LONG, ArenaPoint.E_LONG, ArenaPoint.S_LONG, ArenaPoint.H_LONG, ArenaPoint.F_LONG, ArenaPoint.P_LONG, ArenaPoint.B_LONG, ArenaPoint.R_LONG, ArenaPoint.M_LONG, ArenaPoint.J_LONG, ArenaPoint.N_LONG, ArenaPoint.O_LONG, ArenaPoint.Q_LONG
			);

	private final static EnumSet<ArenaPoint> shortLetters = EnumSet.of(
			ArenaPoint.A_SHORT, ArenaPoint.C_SHORT, ArenaPoint.K_SHORT, ArenaPoint.E_SHORT, ArenaPoint.H_SHORT, ArenaPoint.F_SHORT, ArenaPoint.B_SHORT, ArenaPoint.M_SHORT, ArenaPoint.J_SHORT, ArenaPoint.N_SHORT, ArenaPoint.O_SHORT, ArenaPoint.Q_SHORT
			);

	/**
	 * The extended long-arena set adds in-between points such as JK_LONG and KV_LONG.
	 */
	private final static EnumSet<ArenaPoint> longExtraLetters = EnumSet.of(
			 ArenaPoint.J_LONG, ArenaPoint.JK_LONG, ArenaPoint.K_LONG, ArenaPoint.KV_LONG, ArenaPoint.V_LONG, ArenaPoint.VE_LONG, ArenaPoint.E_LONG, ArenaPoint.ES_LONG, ArenaPoint.S_LONG, ArenaPoint.SH_LONG, ArenaPoint.H_LONG, ArenaPoint.HN_LONG, ArenaPoint.N_LONG,
			 ArenaPoint.JA_LONG, ArenaPoint.NC_LONG, ArenaPoint.A_LONG, ArenaPoint.C_LONG, ArenaPoint.AQ_LONG, ArenaPoint.CO_LONG, ArenaPoint.Q_LONG, ArenaPoint.QF_LONG, ArenaPoint.F_LONG, ArenaPoint.FP_LONG, ArenaPoint.P_LONG, ArenaPoint.PB_LONG, ArenaPoint.B_LONG, ArenaPoint.BR_LONG, ArenaPoint.R_LONG, ArenaPoint.RM_LONG, ArenaPoint.M_LONG, ArenaPoint.MO_LONG, ArenaPoint.O_LONG
			);

	/**
	 * The short-arena extended set includes KE_SHORT and EH_SHORT, which angleFor maps to 0
	 * through its default.
	 */
	private final static EnumSet<ArenaPoint> shortExtraLetters = EnumSet.of(
			 ArenaPoint.J_SHORT, ArenaPoint.JK_SHORT, ArenaPoint.K_SHORT, ArenaPoint.KE_SHORT, ArenaPoint.E_SHORT,
			 ArenaPoint.EH_SHORT, ArenaPoint.H_SHORT, ArenaPoint.HN_SHORT, ArenaPoint.N_SHORT, ArenaPoint.JA_SHORT,
			 ArenaPoint.NC_SHORT, ArenaPoint.A_SHORT, ArenaPoint.C_SHORT, ArenaPoint.AQ_SHORT, ArenaPoint.CO_SHORT,
			 ArenaPoint.Q_SHORT, ArenaPoint.QF_SHORT, ArenaPoint.F_SHORT, ArenaPoint.FB_SHORT, ArenaPoint.B_SHORT,
			 ArenaPoint.BM_SHORT, ArenaPoint.M_SHORT, ArenaPoint.MO_SHORT, ArenaPoint.O_SHORT
			);

	
	/**
	 * Only the start letter's length matters and previousFacing is ignored; E_SHORT with
	 * ExtraLetters off yields shortLetters, and any other length gives a new empty set.
	 */
	public static EnumSet<ArenaPoint> endPoints(ArenaPoint start, int previousFacing)
	{
		

		// Read on each call, so a change to the preference applies the next time letters are
		// offered.
		boolean extraLetters = AppHelper.getPreferences().getBoolean("ExtraLetters", false);
		
		switch (start.getLength()) {
		case LONG:
			return extraLetters ? longExtraLetters : longLetters;
		case SHORT:
			return extraLetters ? shortExtraLetters : shortLetters;
		default:
			return EnumSet.noneOf(ArenaPoint.class);
		}
	}



	@Override
	String getTypeName() {
		return "EnterArena";
	}



	@Override
	public int getStartFacing() {
		return settings.getFacing();
	}


	@Override
	public boolean usesGaitColor() {return true; }

	@Override
	public String getCallsheetText() {
		return getGait().toString() + " " + getStartLetter().getCornerName() + " " +
				AppHelper.getString(R.string.EnterArena);
	}
	@Override
	public String getAbbreviation() { return AppHelper.getString(R.string.EnterArenaAbbreviation);}

}
