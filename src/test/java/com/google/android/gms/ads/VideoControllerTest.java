/*
 * Checks with a recording fake that VideoController passes lifecycle callbacks to its internal
 * controller whichever of the two is set first. It also checks that null callbacks are rejected
 * and that a RemoteException from the controller is logged rather than thrown.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.*;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.bug;
import com.google.android.gms.internal.ads.bvl;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Callbacks reach the internal controller whichever comes first; a remote failure is swallowed. */
@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {
	/**
	 * Records each callbacks object it receives and, when fail is set, throws RemoteException only
	 * after recording, so a failed call still counts.
	 */
	private static class Controller implements bug {
		final ArrayList<bvl> received = new ArrayList<bvl>();
		boolean fail;

		@Override
		public void a(bvl callbacks) throws RemoteException {
			received.add(callbacks);
			if (fail)
				throw new RemoteException("gone");
		}
	}

	@Test
	public void callbacksSetBeforeOrAfterTheControllerReachIt() {
		VideoController before = new VideoController();
		Controller first = new Controller();
		before.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
		// Callbacks set with no controller are held back and handed over once the controller
		// arrives.
		assertTrue(first.received.isEmpty());
		before.setInternalController(first);
		assertEquals(1, first.received.size());
		assertSame(first, before.getInternalController());

		VideoController after = new VideoController();
		Controller second = new Controller();
		after.setInternalController(second);
		// A controller alone receives nothing until callbacks are set.
		assertTrue(second.received.isEmpty());
		after.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
		assertEquals(1, second.received.size());
	}

	@Test
	public void nullCallbacksAreRefusedAndARemoteFailureIsLogged() {
		VideoController video = new VideoController();
		try {
			video.setVideoLifecycleCallbacks(null);
			fail();
		} catch (NullPointerException expected) {
		}
		Controller failing = new Controller();
		failing.fail = true;
		video.setInternalController(failing);
		video.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
		assertEquals(1, failing.received.size());
		// The failure surfaces only as the last log entry, so the check reads that entry.
		assertEquals("Unable to call setVideoLifecycleCallbacks on video controller.", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
	}
}
