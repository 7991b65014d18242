/*
 * Turns a ShareRequest into the parameter objects used for sharing. The chat and timeline builders
 * choose fields by the request's type string: "0" to "3" for chat and "0" to "2" for timeline.
 * Both return null for a null request or any other type. The webpage builder copies its fields
 * without looking at the type. getPlatformName maps a platform code to a short name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShareMessageBuilder {
    /**
     * Only 3, 4 and 11 have names; any other code gives an empty string.
     */
    public static String getPlatformName(int platform) {
        switch (platform) {
            case 3:
                return "weixin";
            case 4:
                return "pengyou";
            case 11:
                return "dingding";
        }
        return "";
    }

    public static ShareParams.WeixinShareParams toWeixinMessage(ShareRequest shareRequest, Bitmap bitmap) {
        if (shareRequest == null) {
            return null;
        }
        // The 0 given here, against 1 in toTimelineMessage, and support for type "3" are the only
        // differences between the two builders.
        ShareParams.WeixinShareParams shareParams = new ShareParams.WeixinShareParams(0);
        shareParams.scene = shareRequest.scene;
        // type is dereferenced without a check, so a request whose type is null throws
        // NullPointerException.
        if (shareRequest.type.contentEquals("0")) {
            shareParams.title = shareRequest.title;
            shareParams.mediaUrl = shareRequest.mediaUrl;
            // thumbData gets the bitmap when the request has an image URL, and the shareUrl string
            // otherwise, so it can hold either a Bitmap or a String.
            if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
                shareParams.thumbData = bitmap;
            } else {
                shareParams.thumbData = shareRequest.shareUrl;
            }
            shareParams.description = shareRequest.description;
            shareParams.webUrl = shareRequest.webpageUrl;
            // Request type "0" maps to 0, "1" to 4, "2" to 1 and "3" to 5.
            shareParams.type = 0;
        } else if (shareRequest.type.contentEquals("1")) {
            if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
                shareParams.thumbData = bitmap;
            }
            shareParams.type = 4;
        } else if (shareRequest.type.contentEquals("2")) {
            shareParams.mediaUrl = shareRequest.mediaUrl;
            shareParams.type = 1;
        } else if (shareRequest.type.contentEquals("3")) {
            shareParams.title = shareRequest.title;
            shareParams.mediaUrl = shareRequest.mediaUrl;
            if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
                shareParams.thumbData = bitmap;
            } else {
                shareParams.thumbData = shareRequest.shareUrl;
            }
            shareParams.description = shareRequest.description;
            shareParams.webUrl = shareRequest.webpageUrl;
            shareParams.extInfo = shareRequest.extInfo;
            shareParams.cardType = shareRequest.cardType;
            shareParams.appKey = shareRequest.appKey;
            shareParams.type = 5;
        } else {
            return null;
        }

        return shareParams;
    }

    /**
     * Copies shareUrl into thumbData and imageUrl into its own field, with no bitmap and no type
     * check.
     */
    public static ShareParams.WebpageShareParams toWebpageParams(ShareRequest shareRequest) {
        if (shareRequest == null) {
            return null;
        }
        ShareParams.WebpageShareParams webpageParams = new ShareParams.WebpageShareParams();
        webpageParams.title = shareRequest.title;
        webpageParams.mediaUrl = shareRequest.mediaUrl;
        webpageParams.thumbData = shareRequest.shareUrl;
        webpageParams.imageUrl = shareRequest.imageUrl;
        webpageParams.description = shareRequest.description;
        webpageParams.webUrl = shareRequest.webpageUrl;
        return webpageParams;
    }

    /**
     * Same as toWeixinMessage for types "0" to "2", but built with 1 in the constructor; type "3"
     * falls through to null here.
     */
    public static ShareParams.WeixinShareParams toTimelineMessage(ShareRequest shareRequest, Bitmap bitmap) {
        if (shareRequest == null) {
            return null;
        }
        ShareParams.WeixinShareParams shareParams = new ShareParams.WeixinShareParams(1);
        shareParams.scene = shareRequest.scene;
        if (shareRequest.type.contentEquals("0")) {
            shareParams.title = shareRequest.title;
            shareParams.mediaUrl = shareRequest.mediaUrl;
            if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
                shareParams.thumbData = bitmap;
            } else {
                shareParams.thumbData = shareRequest.shareUrl;
            }
            shareParams.description = shareRequest.description;
            shareParams.webUrl = shareRequest.webpageUrl;
            shareParams.type = 0;
        } else if (shareRequest.type.contentEquals("1")) {
            if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
                shareParams.thumbData = bitmap;
            }
            shareParams.type = 4;
        } else if (shareRequest.type.contentEquals("2")) {
            shareParams.mediaUrl = shareRequest.mediaUrl;
            shareParams.type = 1;
        } else {
            return null;
        }
        return shareParams;
    }
}
