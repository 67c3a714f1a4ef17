/*
 * Mutable holder for the parameters of one movement: letters, gait, facing, direction, lateral
 * mode, and a few flags and counts. It can be copied field by field, saved to and restored from an
 * Android Bundle under fixed keys, and turned into a summary suffix for the callsheet. The
 * no-argument constructor leaves both letters null and facing 0, so callers set those before
 * building a movement from it.
 */
package uk.co.mivavio.dressageLite;

import android.graphics.Bitmap;
import android.os.Bundle;

public class MovementSettings {
	private ArenaPoint startLetter;
	private ArenaPoint endLetter;
	private String description;
	private Movement lateralMode;
	private boolean counterCanter;
	private GaitType gait;
	private int facing;
	private Side direction;
	private boolean onALongRein;
	private boolean passage;
	private int changes;
	private int strides;
	
	/**
	 * Description, gait and direction get defaults here; reset then sets the optional modifiers,
	 * and the letters stay null.
	 */
	public MovementSettings() {
		description = "";
		gait = GaitType.MEDIUM_WALK;
		direction = Side.LEFT;
		reset();
	}
	
	/**
	 * Field-by-field copy that shares the same enum values and description string, which are
	 * immutable, so later setter calls on one copy do not affect the other.
	 */
	public MovementSettings(MovementSettings other) {
		description = other.description;
		gait = other.gait;
		startLetter = other.startLetter;
		endLetter = other.endLetter;
		facing = other.facing;
		direction = other.direction;
		lateralMode = other.lateralMode;
		counterCanter = other.counterCanter;
		onALongRein = other.onALongRein;
		passage = other.passage;
		changes = other.changes;
		strides = other.strides;
	}

	/**
	 * Clears only the optional modifiers and keeps letters, gait, facing, direction and
	 * description; strides goes back to 1, not 0.
	 */
	public void reset() {
		lateralMode = Movement.NONE;
		counterCanter = false;
		onALongRein = false;
		passage = false;
		changes = 0;
		strides = 1;
	}
	
	public void setFacing(int facing) {
		this.facing = facing;
	}

	
	/**
	 * These keys must match the ones read in restoreFromBundle; enum values are stored through the
	 * AppHelper helpers, not through Bundle methods directly.
	 */
	public void saveToBundle(Bundle bundle) {
		bundle.putString("description", description);
		AppHelper.putEnumExtra(bundle, "gait", gait);
		AppHelper.putEnumExtra(bundle, "startLetter", startLetter);
		AppHelper.putEnumExtra(bundle, "endLetter", endLetter);
		bundle.putInt("facing", facing);
		AppHelper.putEnumExtra(bundle, "direction", direction);
		AppHelper.putEnumExtra(bundle, "lateralMode", lateralMode);
		bundle.putBoolean("counterCanter", counterCanter);
		bundle.putBoolean("onALongRein", onALongRein);
		bundle.putBoolean("passage", passage);
		bundle.putInt("changes", changes);
		bundle.putInt("strides", strides);
	}
	
	/**
	 * Missing int and boolean keys read back as Bundle's defaults of 0 and false, so a bundle not
	 * written by saveToBundle gives strides 0, not the value of 1 set by reset.
	 */
	public void restoreFromBundle(Bundle bundle) {
		description = bundle.getString("description");
		gait = (GaitType)AppHelper.getEnumExtra(bundle, "gait", GaitType.class);
		startLetter = (ArenaPoint)AppHelper.getEnumExtra(bundle, "startLetter", ArenaPoint.class);
		endLetter = (ArenaPoint)AppHelper.getEnumExtra(bundle, "endLetter", ArenaPoint.class);
		facing = bundle.getInt("facing");
		direction = (Side)AppHelper.getEnumExtra(bundle, "direction", Side.class);
		lateralMode = (Movement)AppHelper.getEnumExtra(bundle, "lateralMode", Movement.class);
		counterCanter = bundle.getBoolean("counterCanter");
		onALongRein = bundle.getBoolean("onALongRein");
		passage = bundle.getBoolean("passage");
		changes = bundle.getInt("changes");
		strides = bundle.getInt("strides");
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setGait(GaitType gait) {
		this.gait = gait;
	}

	public void setStartLetter(ArenaPoint startLetter) {
		this.startLetter = startLetter;
	}

	public void setEndLetter(ArenaPoint endLetter) {
		this.endLetter = endLetter;
	}

	public void setDirection(Side direction) {
		this.direction = direction;
	}

	public void setLateralMode(Movement lateralMode) {
		this.lateralMode = lateralMode;
	}

	public void setCounterCanter(boolean counterCanter) {
		this.counterCanter = counterCanter;
	}

	public void setOnALongRein(boolean onALongRein) {
		this.onALongRein = onALongRein;
	}

	public void setPassage(boolean passage) {
		this.passage = passage;
	}

	public void setChanges(int changes) {
		this.changes = changes;
	}

	public void setStrides(int strides) {
		this.strides = strides;
	}

	public String getDescription() {
		return description;
	}

	public GaitType getGait() {
		return gait;
	}
	public ArenaPoint getStartLetter() {
		return startLetter;
	}

	public ArenaPoint getEndLetter() {
		return endLetter;
	}

	public int getFacing() {
		return facing;
	}

	public Side getDirection() {
		return direction;
	}

	public Movement getLateralMode() {
		return lateralMode;
	}

	public boolean isCounterCanter() {
		return counterCanter;
	}
	
	public boolean isOnALongRein() {
		return onALongRein;
	}

	public boolean isPassage() {
		return passage;
	}

	public int getChanges() {
		return changes;
	}

	public int getStrides() {
		return strides;
	}

	/**
	 * Every part, including the first, is prefixed with ", ", so the result can be appended
	 * straight after other text; with no modifiers it is empty. Example: counter canter plus 3
	 * changes gives ", <counter canter text>, <flying changes text>". strides appears only inside
	 * the flying-changes text, so it is left out when changes is 0.
	 */
	public String getSummary() {
		String summary = "";
		if (lateralMode!= Movement.NONE) summary += ", " + lateralMode.getLabel();
		if (counterCanter) summary += ", " + AppHelper.getString(R.string.CounterCanter);
		if (onALongRein) summary += ", " + AppHelper.getString(R.string.OnALongRein);
		if (passage) summary += ", " + AppHelper.getString(R.string.Passage);
		if (changes > 0) summary += ", " + AppHelper.getFormattedString(R.string.flyingChangesCallsheet, changes, strides);
		return summary;
	}

	public Bitmap getLateralModeBitmap() {
		return lateralMode.getIcon();
	}
}
