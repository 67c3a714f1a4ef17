package uk.co.mivavio.dressageLite;

import android.os.SystemClock;

/** Object that returns true on a regular repeating period */
public class BlinkTimer {
	private long startTime;
	private int onTime, period;

	BlinkTimer(final int onTime, final int offTime) {
		this.onTime = onTime;
		this.period = onTime + offTime;
		startTime = now();
	}

	private long now() {
		return SystemClock.uptimeMillis();
	}

	/** The time in milliseconds since this timer started. */
	public long elapsed() {
		return now() - startTime;
	}

	/** Returns true during the "on" part of each period */
	public boolean isOn() {
		// Uses <= so the on phase lasts onTime+1 ms per period. A zero period makes the modulo
		// throw.
		return (elapsed() % period) <= onTime;
	}
}
