/*
 * Runs a helper service that LanveriaPushService starts on API 18–24. It enters the foreground
 * with the same notification id 250, using an icon found by the same four-step lookup. A separate
 * thread then waits one second, leaves the foreground while removing that notification, and stops
 * the service.
 */
package com.lanveria.android.push.main;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.lanveria.android.push.utils.ResourceIdResolver;

public class LanveriaPushStartForegroundService extends Service
{
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
    // Below API 18 the service does nothing and only returns START_STICKY.
    if (Build.VERSION.SDK_INT >= 18) {
      Notification.Builder localBuilder = new Notification.Builder(this);
      ResourceIdResolver.init(this);
      int mNotifyIconResId = ResourceIdResolver.getDrawableId("lanveria_push_icon");
      if (mNotifyIconResId == -1)
      {
        ResourceIdResolver.init(this);
        mNotifyIconResId = ResourceIdResolver.getMipmapId("lanveria_push_icon");
      }
      if (mNotifyIconResId == -1)
      {
        ResourceIdResolver.init(this);
        mNotifyIconResId = ResourceIdResolver.getDrawableId("ic_launcher");
      }
      if (mNotifyIconResId == -1)
      {
        ResourceIdResolver.init(this);
        mNotifyIconResId = ResourceIdResolver.getMipmapId("ic_launcher");
      }
      localBuilder.setSmallIcon(mNotifyIconResId);
      startForeground(250, localBuilder.build());
      // The wait runs on its own thread so that onStartCommand returns at once.
      new Thread(new KeepAliveRunnable(this)).start();
    }
    return START_STICKY;
  }

  /** Once the service's notification stands, leaves the foreground and stops, taking the notification with it. */
  private static class KeepAliveRunnable implements Runnable {
    private final Service service;

    KeepAliveRunnable(Service service) {
      this.service = service;
    }

    public void run() {
      SystemClock.sleep(1000L);
      // Passing true removes the notification with id 250, which is also the id
      // LanveriaPushService posted.
      service.stopForeground(true);
      service.stopSelf();
    }
  }
}
