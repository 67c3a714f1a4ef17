/*
 * Holds a video lifecycle callbacks object and an internal controller under one lock, and hands
 * the callbacks to the controller once both are present. The two setters work in either order:
 * setting a controller replays any stored callbacks, while setting callbacks with no controller
 * only stores them until one arrives.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.aat;
import com.google.android.gms.internal.ads.bug;
import com.google.android.gms.internal.ads.bvl;
import com.google.android.gms.internal.ads.qp;

import javax.annotation.concurrent.GuardedBy;

@qp
public final class VideoController
{
  private final Object lock = new Object();
  @GuardedBy("lock")
  private VideoLifecycleCallbacks videoLifecycleCallbacks;
  @GuardedBy("lock")
  private bug internalController;
  
  public VideoController() {}
  
  public final void setInternalController(bug controller)
  {
    synchronized (lock)
    {
      internalController = controller;
      // Calling the callback setter while already holding the lock is allowed because Java
      // monitors are reentrant.
      if (videoLifecycleCallbacks != null)
      {
        setVideoLifecycleCallbacks(videoLifecycleCallbacks);
      }
    }
  }
  
  public final bug getInternalController()
  {
    synchronized (lock)
    {
      return internalController;
    }
  }
  
  public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks)
  {
    Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");
    synchronized (lock)
    {
      videoLifecycleCallbacks = callbacks;
      if (internalController == null) {
        return;
      }
      try
      {
        internalController.a(new bvl(callbacks));
      }
      catch (RemoteException e)
      {
        // A RemoteException is only logged; the callbacks stay stored and are handed over again if
        // a new controller is set.
        aat.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
      }
    }
  }
  
  public static class VideoLifecycleCallbacks
  {
    public VideoLifecycleCallbacks() {}
    
    public void onVideoEnd() {}
    
    public void onVideoMuteChanged(boolean muted) {}
    
    public void onVideoPause() {}
    
    public void onVideoPlay() {}
    
    public void onVideoStart() {}
  }
}
