// Stand-in for the ad SDK's banner view, which no registry here serves: a plain box marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, which is a ViewGroup, this stub is a TextView.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
	}

	/** Shows no ad: the stand-in serves none. */
	public void loadAd(AdRequest request) {
	}
}
