// Stand-in for the ad SDK's start-up call, which no registry here serves: it contacts no service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
	}
}
