/*
 * Adds an expanded big-picture style to a push notification when the message carries an expandable
 * image URL. The image is fetched through the inherited loadBitmap, and the builder's style is set
 * only after that load yields a bitmap.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureNotificationBuilder extends NotificationBuilderBase {

  public BigPictureNotificationBuilder(Context context, PushNotificationBuilder builder) {
    super(context, builder);
  }

  @Override
  public void applyBigPictureStyle(Notification.Builder builder, MessageV3 messageV3) {
    if (MinSdkChecker.isSupportNotificationBuild()) {
      Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
      // Any failed check leaves the builder without a style: a null notification style, a disabled
      // builder or an empty image URL all skip the image load.
      if (messageV3.getNotificationStyle() != null && !isDisabled() &&!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl())) {
        Bitmap bitmap = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
        if (bitmap != null) {
          bigPictureStyle.setBigContentTitle(messageV3.getTitle());
          bigPictureStyle.bigPicture(bitmap);
          builder.setStyle(bigPictureStyle);
        }
      }
    }
  }
}
