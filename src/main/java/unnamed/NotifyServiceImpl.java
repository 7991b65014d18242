/*
 * Builds and posts one status-bar notice under a fixed id, so a new show replaces the old one and
 * cancel removes it. The context comes from ComponentManager at each call.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;
import android.os.Build;

/**
 * Posts the app's one notice in the status bar (a tap brings the app back) and takes it away.
 */
public class NotifyServiceImpl implements NotifyService {
    /**
     * Using the same id for every post is what lets show overwrite the current notice and cancel
     * find it.
     */
    static final int NOTICE_ID = 0x4e4f;
    static final String CHANNEL_ID = "app_notice";

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void show(String text) {
        Context context = ComponentManager.getInstance().getContext();
        NotificationManager manager = manager(context);
        // From Android O a notice must name an existing channel. Re-creating an existing channel
        // does not change its importance, so this can run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // An app without a declared icon reports 0, which cannot serve as a small icon, so the
        // platform's default app icon is used instead.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(text)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Recent Android targets require PendingIntents to declare mutability, hence
            // FLAG_IMMUTABLE. With no launch intent the notice simply has no tap action.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTICE_ID, builder.build());
    }

    @Override
    public void cancel() {
        Context context = ComponentManager.getInstance().getContext();
        // Without a context there is nothing to cancel through, so the call does nothing.
        if (context != null) {
            manager(context).cancel(NOTICE_ID);
        }
    }
}
