// Stand-in for the Android support library's NotificationCompat: its Builder builds through the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
	public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
		public Builder setLargeIcon(Bitmap icon) { builder.setLargeIcon(icon); return this; }
		public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
		public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
		public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
		public Builder setDefaults(int defaults) { builder.setDefaults(defaults); return this; }
		public Builder setWhen(long when) { builder.setWhen(when); return this; }
		public Builder setPriority(int priority) { builder.setPriority(priority); return this; }
		public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }

		/**
		 * Builds straight through the platform builder, whose build and setPriority need API 16,
		 * while the library's compat builder also builds on older levels.
		 */
		public Notification build() {
			return builder.build();
		}
	}
}
