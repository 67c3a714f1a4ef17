/*
 * Lists the editor commands in two groups: toolbar icons, whose code is the button's view id, and
 * extra commands shown in a list, whose code is their position in it. Each constant implements
 * endPoints, which gives the arena letters a new movement of that kind may end on from a start
 * letter and facing, by calling the matching movement class; commands that need no end letter
 * return null. Labels and descriptions are loaded through AppHelper when the enum initialises. The
 * UI helpers at the end find each icon's ImageButton in an activity by that same code.
 */
package uk.co.mivavio.dressageLite;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.EnumSet;

public enum Command {
	 
	/**
	 * Navigation and editing icons need no end letter, so endPoints returns null and callers must
	 * check for it.
	 */
	FIRST_STEP(CommandGroup.ICON, R.id.firstStep, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			}, 

	PREVIOUS_STEP(CommandGroup.ICON, R.id.previousStep, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			}, 
	 
	PLAY_PAUSE(CommandGroup.ICON, R.id.playPause, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			}, 
	 
	
	NEXT_STEP(CommandGroup.ICON, R.id.nextStep, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},
	
	
	LAST_STEP(CommandGroup.ICON, R.id.lastStep, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},
	
	
	DELETE_MOVEMENT(CommandGroup.ICON, R.id.deleteMovement, 0, 0) {
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			}, 
	
	
	ADD_STEP(CommandGroup.ICON, R.id.addStep, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},
	
	
	/**
	 * The fourth argument is the prompt shown while waiting for the end letter; 0 leaves the
	 * description empty.
	 */
	LINE(CommandGroup.ICON, R.id.line, 0, R.string.TouchEndOfLine) {
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return LineStep.getSelectableLetters(startLetter, previousFacing);
				}
			},

	
	/**
	 * Goes through the static endPoints that CircleMovement inherits from ArcMovement, which
	 * returns an empty set rather than null.
	 */
	CIRCLE(CommandGroup.ICON, R.id.circle, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return CircleMovement.endPoints(startLetter, previousFacing);
				}
			}, 

	
	HALF_CIRCLE(CommandGroup.ICON, R.id.halfCircle, 0, R.string.TouchEndOfHalfCircle) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return HalfCircleMove.candidateLetters(startLetter, previousFacing);
				}
			}, 

	
	SERPENTINE(CommandGroup.ICON, R.id.serpentine, 0, R.string.TouchEndOfSerpentine) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return SerpentineMovement.getSerpentineLetters(startLetter, previousFacing);
				}
			},

	ZIGZAG(CommandGroup.ICON, R.id.zigzag, 0, R.string.TouchEndOfZigzag) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return ZigzagElement.getAllowedLetters(startLetter, previousFacing);
				}
			},

	LOOP(CommandGroup.ICON, R.id.loop, 0, R.string.TouchEndOfLoop) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return LoopStep.getSelectableLetters(startLetter, previousFacing);
				}
			},

	
	/**
	 * Pirouette and turn on the haunches share AngledMovement's end letters.
	 */
	PIROUETTE(CommandGroup.ICON, R.id.pirouette, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return AngledMovement.endPoints(startLetter, previousFacing);
				}
			},

	TURN_ON_HAUNCHES(CommandGroup.ICON, R.id.turnOnHaunches, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return AngledMovement.endPoints(startLetter, previousFacing);
				}
			},

	
	/**
	 * The pace-change variants reuse the plain circle and half-circle letter rules.
	 */
	CIRCLE_WITH_PACE_CHANGE(CommandGroup.ICON, R.id.circleWithPaceChange, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return CircleMovement.endPoints(startLetter, previousFacing);
				}
			}, 

	HALF_CIRCLE_WITH_PACE_CHANGE(CommandGroup.ICON, R.id.halfCircleWithPaceChange, 0, R.string.TouchEndOfHalfCircle) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return HalfCircleMove.candidateLetters(startLetter, previousFacing);
				}
			}, 

	/**
	 * Mode, view, speed and direction icons also return null.
	 */
	MODE(CommandGroup.ICON, R.id.mode, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},

	/**
	 * Offers the same letters as LINE.
	 */
	EXTRA_LETTERS(CommandGroup.ICON, R.id.extraLetters, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return LineStep.getSelectableLetters(startLetter, previousFacing);
				}
			},
	
	VIEW_FROM(CommandGroup.ICON, R.id.viewFrom, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},	
	
	SPEED(CommandGroup.ICON, R.id.speed, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},	
	 
	DIRECTION(CommandGroup.ICON, R.id.direction, 0, 0) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return null;
				}
			},	

	
	/**
	 * Extra commands number their codes 1 to 13 in declaration order, matching their index in
	 * getExtraLabels, where index 0 is the header; so index 2 selects ENTER_ARENA.
	 */
	NEW_FIRST_STEP(CommandGroup.EXTRA,1,R.string.NewFirstStep, 0) { 
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return null;
		}
	}, 
	 
	/**
	 * The only extra command with a prompt; its letters depend on the arena length and the
	 * ExtraLetters preference.
	 */
	ENTER_ARENA(CommandGroup.EXTRA,2,R.string.EnterArena, R.string.TouchEnterArena) { 
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return EnterArenaMovement.endPoints(startLetter, previousFacing);
				}
			},

	ANNOTATION(CommandGroup.EXTRA,3,R.string.Annotation, 0) {
				public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
					return AnnotationElement.getAllowedLetters(startLetter, previousFacing);
				}
			},
	
	HALT_IMMOBILITY(CommandGroup.EXTRA,4,R.string.HaltImmobility, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return HaltImmobilityMove.getAllowedLetters(startLetter, previousFacing);
		}
},

	HALT_IMMOBILITY_SALUTE(CommandGroup.EXTRA,5,R.string.HaltImmobilitySalute, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return HaltImmobilitySaluteMove.getAllowedLetters(startLetter, previousFacing);
		}
},

	STEPS_OF(CommandGroup.EXTRA,6,R.string.StepsOf, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return StepsOfMovement.getAllowedLetters(startLetter, previousFacing);
		}
},

	REINBACK(CommandGroup.EXTRA,7,R.string.Reinback, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return ReinbackMovement.getAllowedLetters(startLetter, previousFacing);
		}
},

	PIAFFE(CommandGroup.EXTRA,8,R.string.Piaffe, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return PiaffeMovement.getAllowedLetters(startLetter, previousFacing);
		}
},

	SIMPLE_CHANGE_OF_LEG(CommandGroup.EXTRA,9,R.string.SimpleChangeOfLeg, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return SimpleChangeOfLegMovement.getAllowedLetters(startLetter, previousFacing);
		}
},

	SIMPLE_CHANGE_OF_LEG_THROUGH_TROT(CommandGroup.EXTRA,10,R.string.SimpleChangeOfLegThroughTrot, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return SimpleChangeOfLegThroughTrotMovement.getAllowedLetters(startLetter, previousFacing);
		}
},

	FLYING_CHANGE_OF_LEG(CommandGroup.EXTRA,11,R.string.FlyingChangeOfLeg, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return FlyingChangeOfLegMove.getAllowedLetters(startLetter, previousFacing);
		}
},

	GIVE_AND_RETAKE_REINS(CommandGroup.EXTRA,12,R.string.GiveAndRetakeReins, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return GiveAndRetakeReinsMove.getAllowedLetters(startLetter, previousFacing);
		}
},

	LEAVE_ARENA(CommandGroup.EXTRA,13,R.string.LeaveArena, 0) {
		public EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter) {
			return LeaveArenaStep.getAllowedLetters(startLetter, previousFacing);
		}
},

	;
	
	/**
	 * Left empty when the constructor is given 0 for the string resource.
	 */
	private String label = "";
	private String description = "";
	
	/**
	 * Scans every constant but matches only ICON commands, so an extra command is skipped even if
	 * its position code equals the id; an unknown id returns null.
	 */
	public static Command findIcon(int resId) {
		for (Command cmd : Command.values()) {
			if ((cmd.group==CommandGroup.ICON) && (resId == cmd.code))
				return cmd;
		}
		return null;
	}
	
	public String getDescription() {return description;}
	public abstract EnumSet<ArenaPoint> endPoints(int previousFacing, ArenaPoint startLetter);
	
	/**
	 * Builds a new list on each call: the header string first, then each extra label in
	 * declaration order, so a label's index equals its command's code.
	 */
	public static ArrayList<String> getExtraLabels() {
		ArrayList<String> result = new ArrayList<String>();
		result.add(AppHelper.getString(R.string.ExtraCommands));
		for (Command cmd : Command.values()) {
			if (cmd.group==CommandGroup.EXTRA)
				result.add(cmd.label);
		}
		return result;
		
	}
		
	/**
	 * Undoes the ordering of getExtraLabels; index 0, the header, and any unmatched position
	 * return null.
	 */
	public static Command findExtra(int position) {
		for (Command cmd : Command.values()) {
			if ((cmd.group==CommandGroup.EXTRA) && (position == cmd.code))
				return cmd;
		}
		return null;
	}
	
	//
	// Enumerated class members
	//
	
	private CommandGroup group;
	private int code;
	
	/**
	 * A resource id of 0 means none, so no string lookup happens for it.
	 */
	private Command(CommandGroup group, int code, int label, int description) {
		this.group = group;
		this.code = code;
		if (label!=0) 
			this.label = AppHelper.getString(label);
		if (description!=0)
			this.description = AppHelper.getString(description);
	}

	private enum CommandGroup {ICON, EXTRA}

	
	// The following methods are used to manipulate the appearance of the buttons on the UI
	
	public void highlight(Activity activity)
	{
		// Each UI helper looks the button up by code and does nothing if no such view exists,
		// which is also what an EXTRA command's small position code usually finds.
		ImageButton btn = (ImageButton) activity.findViewById(code);
		if (btn==null) return;
		// DST_OVER draws the red behind the drawable's own pixels, so it shows only where the icon
		// is transparent; clearHighlight removes it.
		btn.getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.DST_OVER);
		
	}

	public void setIconLevel(Activity activity, int level)
	{
		ImageButton btn = (ImageButton) activity.findViewById(code);
		if (btn==null) return;
		// Drawables that respond to levels change their image with this value.
		btn.getDrawable().setLevel(level);
		
	}

	public void setIconEnabled(Activity activity, boolean enabled)
	{
		ImageButton btn = (ImageButton) activity.findViewById(code);
		if (btn==null) return;
		btn.setEnabled(enabled);
		
	}

	
	public void clearHighlight(Activity activity)
	{
		// Clears any colour filter on the drawable, including the one highlight set.
		ImageButton btn = (ImageButton) activity.findViewById(code);
		if (btn==null) return;
		btn.getDrawable().clearColorFilter();
		
	}
	
}
