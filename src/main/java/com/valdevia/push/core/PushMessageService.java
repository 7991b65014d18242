/*
 * Receives push messages from the Umeng SDK and turns each one into a system notification that
 * opens the app. onMessage parses the intent's body extra into a UMessage, and both the
 * notification and custom display types go through showNotification. showNotification pulls an
 * optional actionUri from the extras and calls postNotification. postNotification builds the
 * notification and always targets the launcher activity, attaching the actionUri as data only when
 * it matches the app scheme or, in multi-app mode, a stored second scheme rewritten to the app
 * scheme. The context field is set in onMessage and read by showNotification, so onMessage has to
 * run first.
 */
package com.valdevia.push.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.ModuleProvider;
import unnamed.PreferenceProvider;
import unnamed.PushRouter;
import unnamed.ServiceLocator2;
import unnamed.StorageType;

public class PushMessageService extends UmengMessageService {

    public Context context;

    @Override
    public void onMessage(Context context, Intent intent) {
        this.context = context;
        try {
            String message = intent.getStringExtra("body");

            Logger2.logWarning("PushMessageService", "Message:" + message);

            // A body that is not valid JSON throws here and is caught below, so that message
            // produces no notification.
            JSONObject bodyJson = new JSONObject(message);
            UMessage msg = new UMessage(bodyJson);


            // Any other display type is ignored.
            if ("notification".equals(msg.display_type)) {
                showNotification(msg);
            } else if ("custom".equals(msg.display_type)) {
                showCustomMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showNotification(UMessage uMessage) {
        Map<String, String> extra = uMessage.getExtra();
        String actionUri = null;
        // Without an actionUri extra the value stays null, and the notification only opens the
        // launcher activity.
        if (extra != null && extra.containsKey("actionUri")) {
            actionUri = extra.get("actionUri");
        }

        postNotification(context, uMessage.title, (uMessage.getContent()), actionUri);
    }

    public final void showCustomMessage(UMessage uMessage) {
        showNotification(uMessage);
    }

    public final void postNotification(Context context, String title, String content, String actionUri) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setTicker(content);
        builder.setContentText(content);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon));
        // DEFAULT_ALL applies the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);

        // On Android 8 and later a notification appears only on an existing channel: it is
        // created before the post.
        String chanelId = "100000";
        String appScheme = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getString("appScheme");

        Intent intent = new Intent();

        // In single-app mode only the app's own scheme is honoured; a missing or foreign actionUri
        // opens the launcher with no data and no owner extra.
        if (!PushRouter.isMultiApp()) {
            Logger2.logWarning("PushMessageService", "actionUri: " + actionUri + ", getAppScheme:" + appScheme);

            if (TextUtils.isEmpty(actionUri) || !actionUri.startsWith(appScheme)) {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(), PushRouter.getLauncherClassName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(), PushRouter.getLauncherClassName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("owner", "umengPush");
                intent.setData(Uri.parse(actionUri));
            }
        } else {
            // Second scheme stored for multi-app mode; its empty default disables the rewrite
            // branch below.
            String otherAppScheme = ServiceLocator2.getService(PreferenceProvider.class)
                    .get(StorageType.save_mult_cp.toString()).getString("scheme", "");

            if (!TextUtils.isEmpty(actionUri) && actionUri.startsWith(appScheme)) {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(), PushRouter.getLauncherClassName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("owner", "umengPush");
                intent.setData(Uri.parse(actionUri));
            } else if (!TextUtils.isEmpty(actionUri) && !TextUtils.isEmpty(otherAppScheme) && actionUri.startsWith(otherAppScheme)) {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(), PushRouter.getLauncherClassName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("owner", "umengPush");
                intent.setData(Uri.parse(appScheme + actionUri.substring(actionUri.indexOf(":"))));
            } else {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(), PushRouter.getLauncherClassName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }


        try {
            // `FLAG_IMMUTABLE` exists only from API 23, and newer platforms require a mutability
            // flag. `FLAG_UPDATE_CURRENT` reuses any existing PendingIntent with an equal intent
            // and request code 0, so earlier notifications keep a valid content intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setChannelId(chanelId);

            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created before notify; creating the same id again on each post only
            // refreshes its name, so there stays a single channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(chanelId,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }

            // The current time in milliseconds, truncated to int, gives each post its own id, so a
            // new push does not replace an earlier one unless both land on the same millisecond.
            notificationManager.notify((int) (System.currentTimeMillis()), notification);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
