/*
 * Fills a notification's expanded view from a push message. A RemoteViews, built from layout and
 * view ids looked up at run time, gets the title, the content and the current time. The shared
 * views and an optional large image are then bound, and the result becomes the notification's
 * bigContentView. Where MinSdkChecker reports no support, the notification is left unchanged.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class MeizuBigStyleBuilder extends NotificationBuilderBase2 {
    public MeizuBigStyleBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    public void buildNotification(Notification notification, MessageV3 messageV3, PendingIntent pendingIntent) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.getLayoutId(context));
            remoteViews.setTextViewText(ResourceIds.getTitleId(context), messageV3.getTitle());
            remoteViews.setTextViewText(ResourceIds.getContentId(context), messageV3.getContent());
            // Calls the time view's setTime(long) through RemoteViews with the current time in
            // milliseconds.
            remoteViews.setLong(ResourceIds.getTimeId(context), "setTime", System.currentTimeMillis());
            bindCommonViews(remoteViews, messageV3);
            addExpandableImage(remoteViews, messageV3);
            notification.bigContentView = remoteViews;
        }
    }

    public final void addExpandableImage(RemoteViews remoteViews, MessageV3 messageV3) {
        // The image is shown (0, VISIBLE) only when a URL is present and the bitmap loads;
        // otherwise it is hidden with 8 (GONE). With no style, or with image loading disabled,
        // visibility is not touched.
        if (messageV3.getNotificationStyle() != null && !isImageLoadDisabled()) {
            if (!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl())) {
                Bitmap bitmap = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
                if (bitmap != null) {
                    remoteViews.setViewVisibility(ResourceIds.getExpandableImageId(context), 0);
                    remoteViews.setImageViewBitmap(ResourceIds.getExpandableImageId(context), bitmap);
                    return;
                }
            }
            remoteViews.setViewVisibility(ResourceIds.getExpandableImageId(context), 8);
        }
    }
}
