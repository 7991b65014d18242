/*
 * Builds a banner-style notification from a push message. It puts the banner image into a custom
 * collapsed view and, for the expandable picture style, a second image into an expanded view. Each
 * image load is followed by a cancellation check. A missing image or a cancellation ends the build
 * and leaves any views already set in place.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BannerNotificationBuilder extends NotificationBuilderBase2 {
    public BannerNotificationBuilder(Context context, PushNotificationBuilder notificationBuilder) {
        super(context, notificationBuilder);
    }

    @Override
    public void buildNotification(Notification nativeNotification, MessageV3 message, PendingIntent clickIntent) {
        // 通知样式仅在该版本以上做响应处理
        if (!MinSdkChecker.isSupportNotificationBuild()) {
            return;
        }
        Bitmap bannerBitmap = loadBitmap(message.getNotificationStyle().getBannerImageUrl());
        if (isCancelled() || bannerBitmap == null) {
            return;
        }

        // Both views use the same banner layout and differ only in which image view is visible.
        // The collapsed view shows the banner image and the expanded view shows the large image.
        RemoteViews contentView = new RemoteViews(this.context.getPackageName(),
                NotificationLayoutIds.getBannerLayoutId(this.context));
        contentView.setImageViewBitmap(NotificationLayoutIds.getBannerImageId(this.context), bannerBitmap);
        contentView.setViewVisibility(NotificationLayoutIds.getExpandedImageId(this.context), View.GONE);
        contentView.setViewVisibility(NotificationLayoutIds.getBannerImageId(this.context), View.VISIBLE);
        nativeNotification.contentView = contentView;
        // Only the expandable picture style gets a big view; any other style keeps just the banner
        // content view.
        if (message.getNotificationStyle().getInnerStyle() == InnerStyleLayout.EXPANDABLE_PIC.getCode()) {
            Bitmap expandableBitmap = loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
            // contentView was already assigned, so if this image fails the notification still
            // shows the collapsed banner.
            if (isCancelled() || expandableBitmap == null) {
                return;
            }
            RemoteViews contentViewBig = new RemoteViews(this.context.getPackageName(),
                    NotificationLayoutIds.getBannerLayoutId(this.context));
            contentViewBig.setImageViewBitmap(NotificationLayoutIds.getExpandedImageId(this.context), expandableBitmap);
            contentViewBig.setViewVisibility(NotificationLayoutIds.getExpandedImageId(this.context), View.VISIBLE);
            contentViewBig.setViewVisibility(NotificationLayoutIds.getBannerImageId(this.context), View.GONE);
            nativeNotification.bigContentView = contentViewBig;
            // The ad button appears only in the expanded view, and only when an install package is
            // named. Tapping it fires the same intent as a click on the notification.
            if (message.getAdvertisementOption() != null
                    && !TextUtils.isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
                contentViewBig.setViewVisibility(NotificationLayoutIds.getAdButtonId(this.context), View.VISIBLE);
                contentViewBig.setOnClickPendingIntent(NotificationLayoutIds.getAdButtonId(this.context), clickIntent);
            }
        }
    }
}
