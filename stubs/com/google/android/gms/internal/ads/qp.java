// Stand-in for the ad SDK's internal marker annotation.
package com.google.android.gms.internal.ads;

public @interface qp {
}
