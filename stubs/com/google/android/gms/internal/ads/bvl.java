// Stand-in for the ad SDK's wrapper of the video lifecycle callbacks.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public final class bvl {
	private final VideoController.VideoLifecycleCallbacks callbacks;

	public bvl(VideoController.VideoLifecycleCallbacks callbacks) {
		this.callbacks = callbacks;
	}
}
