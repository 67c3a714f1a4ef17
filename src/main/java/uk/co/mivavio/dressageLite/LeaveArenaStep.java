/*
 * Describes the step in which the horse leaves the arena from a given point. It fixes its facing
 * from that point when it is built and labels itself for the callsheet with the gait, point name
 * and a localized label.
 */
package uk.co.mivavio.dressageLite;

public class LeaveArenaStep extends LabelledMovement {

	/**
	 * Maps the start point to a heading in degrees. Several points share a value, and any point
	 * not listed, including any unhandled one, gets 0.
	 */
	private static int getHeading(ArenaPoint startLetter) {
		switch (startLetter) {
		case A_LONG:
		case A_SHORT:
			return 90;
		case AQ_LONG:
		case AQ_SHORT:
			return 90;
		case B_LONG:
		case B_SHORT:
			return 0;
		case BR_LONG:
			return 0;
		case C_LONG:
		case C_SHORT:
			return 270;
		case CO_LONG:
		case CO_SHORT:
			return 270;
		case E_LONG:
		case E_SHORT:
			return 180;
		case EH_SHORT:
			return 180;
		case ES_LONG:
			return 180;
		case FP_LONG:
			return 0;
		case H_LONG:
		case H_SHORT:
			return 180;
		case HN_LONG:
		case HN_SHORT:
			return 180;
		case J_LONG:
		case J_SHORT:
			return 135;
		case JA_LONG:
		case JA_SHORT:
			return 90;
		case JK_LONG:
		case JK_SHORT:
			return 180;
		case K_LONG:
		case K_SHORT:
			return 180;
		case KE_SHORT:
			return 180;
		case KV_LONG:
			return 180;
		case M_LONG:
		case M_SHORT:
			return 0;
		case MO_LONG:
		case MO_SHORT:
			return 0;
		case N_LONG:
		case N_SHORT:
			return 225;
		case NC_LONG:
		case NC_SHORT:
			return 270;
		case O_LONG:
		case O_SHORT:
			return 315;
		case P_LONG:
			return 0;
		case PB_LONG:
			return 0;
		case Q_LONG:
		case Q_SHORT:
			return 45;
		case QF_LONG:
		case QF_SHORT:
			return 0;
		case R_LONG:
			return 0;
		case RM_LONG:
			return 0;
		case S_LONG:
			return 180;
		case SH_LONG:
			return 180;
		case V_LONG:
			return 180;
		case VE_LONG:
			return 180;
		case F_LONG:
		case F_SHORT:
			return 0;
		case FB_SHORT:
			return 0;
		case BM_SHORT:
			return 0;
		default:
			return 0;
		}
	}

	/**
	 * The heading is written into the shared settings, which getStartFacing then reads back.
	 */
	LeaveArenaStep(MovementSettings settings) {
		super(settings);
		settings.setFacing(getHeading(settings.getStartLetter()));
	}

	@Override
	String getTypeName() {
		return "LeaveArena";
	}

	@Override
	public int getStartFacing() {
		return settings.getFacing();
	}

	@Override
	public String getCallsheetText() {
		// Produces, for example, the gait text, a space, the point's corner name, a space and the
		// localized LeaveArena string.
		return getGait().toString() + " " + getStartLetter().getCornerName() + " " + AppHelper.getString(R.string.LeaveArena);
	}

	@Override
	public boolean usesGaitColor() {
		return true;
	}
	
	@Override
	public String getAbbreviation() {
		return AppHelper.getString(R.string.LeaveArenaAbbreviation);
	}
}
