// Stand-in for the Android support library's NotificationManagerCompat: asks the platform NotificationManager.
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationManagerCompat {
	private final Context context;

	private NotificationManagerCompat(Context context) {
		this.context = context;
	}

	public static NotificationManagerCompat from(Context context) {
		return new NotificationManagerCompat(context);
	}

	/** Before API 24 there is no switch to ask, and notifications count as enabled. */
	public boolean areNotificationsEnabled() {
		if (Build.VERSION.SDK_INT < 24) return true;
		return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
	}
}
