/*
 * Posts the battery level as a notification title under one fixed id, so each call replaces the
 * previous notification instead of adding another.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import velvano.fastcharging.R;

/**
 * Shows the battery level in one notification, replaced on each update.
 */
public class BatteryLevelUpdater {

	static final int NOTIFICATION_ID = 1;

	@SuppressWarnings("deprecation")
	public static void update(Context context, int level) {
		// The level is formatted into the title as given, so callers must pass it already in
		// percent.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.battery_level, level))
				.getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID, notification);
	}
}
