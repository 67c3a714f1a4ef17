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
  @GuardedBy("mLock")
  private VideoLifecycleCallbacks videoLifecycleCallbacks;
  @GuardedBy("mLock")
  private bug internalController;
  
  public VideoController() {}
  
  /**
   * Storing a controller replays any callbacks set earlier, so callbacks may be set before or
   * after the controller arrives.
   */
  public final void setInternalController(bug paramController)
  {
    synchronized (lock)
    {
      internalController = paramController;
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
  
  public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks paramVideoLifecycleCallbacks)
  {
    Preconditions.checkNotNull(paramVideoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
    // Callbacks are kept even when no controller exists yet; a later setInternalController
    // forwards them.
    synchronized (lock)
    {
      videoLifecycleCallbacks = paramVideoLifecycleCallbacks;
      if (internalController == null) {
        return;
      }
      try
      {
        internalController.a(new bvl(paramVideoLifecycleCallbacks));
      }
      catch (RemoteException localRemoteException)
      {
        // A remote failure is logged and swallowed; the callbacks stay stored locally.
        aat.b("Unable to call setVideoLifecycleCallbacks on video controller.", localRemoteException);
      }
    }
  }
  
  public static class VideoLifecycleCallbacks
  {
    public VideoLifecycleCallbacks() {}
    
    public void onVideoEnd() {}
    
    public void onVideoMuteChanged(boolean paramBoolean) {}
    
    public void onVideoPause() {}
    
    public void onVideoPlay() {}
    
    public void onVideoStart() {}
  }
}
