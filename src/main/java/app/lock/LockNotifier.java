/*
 * Builds and posts one locker notice per call, first creating the notification channel on Android
 * 8 and later. The notice type sets both the notification id and the pending-intent request code.
 * A new notice of a type thus replaces the old one, while different types stay separate.
 */
package app.lock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sylatec.R;

/**
 * Shows the locker's notices as notifications, one per notice type; a newer notice of a type
 * replaces the older. Tapping one opens the app.
 */
public class LockNotifier {
    private static final String CHANNEL_ID = "locker_notice";
    private static final int NOTIFICATION_ID_BASE = 10870;

    public static void show(Context context, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists adds no second one, so doing it on every call
            // still leaves a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.lock_notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(context.getString(R.string.lock_notice_title))
                .setContentText(context.getString(R.string.lock_notice_text))
                .setAutoCancel(true);
        // Null when the app has no launcher activity; the notice is then shown without a tap
        // action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // FLAG_IMMUTABLE exists from API 23; earlier versions get no flags.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            // Using the type as request code keeps each type's PendingIntent distinct, so one is
            // not reused for all types.
            builder.setContentIntent(PendingIntent.getActivity(context, type, launch, flags));
        }
        // Example: type 3 is posted under id 10873, so a later type-3 notice replaces it.
        manager.notify(NOTIFICATION_ID_BASE + type, builder.build());
    }
}
