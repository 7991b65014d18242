/*
 * Binding returns the one binder this service instance owns, and each getKeepAliveHelper call
 * makes a fresh helper tied to that instance. Calling showNotification on a helper builds the
 * notification and moves the service into the foreground. Until a bound client makes that call,
 * the service does no foreground work of its own. When the service is destroyed, the foreground
 * state and its notification are removed.
 */
package com.renvibex.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * The service the main screen binds to keep the process alive; through its binder the binder's
 * holder puts the service in the foreground with an ongoing notification that opens the screen.
 */
public class KeepAliveService extends Service {
    /**
     * The id is fixed, so repeated showNotification calls replace the same notification rather
     * than adding more.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * One binder per service instance, handed to every client that binds.
     */
    private final KeepAliveBinder binder = new KeepAliveBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification that startForeground posted.
        stopForeground(true);
        super.onDestroy();
    }

    public class KeepAliveBinder extends Binder {
        public KeepAliveHelper getKeepAliveHelper() {
            return new KeepAliveHelper();
        }
    }

    public class KeepAliveHelper {
        /**
         * Shows the ongoing notification on the given channel; tapping it opens activityClassName.
         */
        public void showNotification(String activityClassName, String channelId, int iconResId, String appName, String text) {
            Context context = KeepAliveService.this;
            Notification.Builder builder;
            // From Android O a notification must name a channel; creating a channel whose id
            // already exists does not add a second one, so repeated calls are harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
            // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new
            // copy.
            Intent open = new Intent().setComponent(new ComponentName(context, activityClassName))
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT refreshes an earlier pending intent with request code 0; newer
            // Android releases require an explicit mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = builder.setSmallIcon(iconResId)
                    .setContentTitle(appName)
                    .setContentText(text)
                    .setContentIntent(pending)
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
