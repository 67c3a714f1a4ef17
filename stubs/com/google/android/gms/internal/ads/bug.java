// Stand-in for the ad SDK's internal video controller that VideoController hands callbacks to.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface bug {
	void a(bvl callbacks) throws RemoteException;
}
