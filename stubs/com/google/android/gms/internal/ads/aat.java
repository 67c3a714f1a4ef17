// Stand-in for the ad SDK's internal logger that VideoController calls.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class aat {
	public static void b(String message, Throwable error) {
		Log.e("Ads", message, error);
	}
}
