/*
 * Shares an image-media payload to DingTalk as a webpage message. share() checks three things in
 * order: that the DingTalk app is installed, that it supports the share API, and that the title is
 * non-empty. Each failure is logged and reported with applyLayout(-2). Otherwise shareUrl fills a
 * DDMediaMessage from shareParams through sendWebpage and passes it to sendReq. sendReq hands the
 * request, together with the listener field, to the share handler, and a failed send is reported
 * with applyLayout(-1).
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.valdevia.share.core.R;

public class DingTalkShareHelper2 extends BaseController {
    /**
     * Share handler built once at construction from NavManager's configured activity; all install
     * checks, API checks and requests go through it.
     */
    public final ShareResponseHandler api;
    /**
     * Passed with every request in sendReq; the constructor never sets it, so it stays null unless
     * assigned by the caller.
     */
    public ShareCallback listener;
    public final ShareInfo.ImageMedia shareParams;

    /**
     * Needs NavManager's config to already hold an activity, because the handler is created here
     * and is final.
     */
    public DingTalkShareHelper2(ShareInfo.ImageMedia params) {
        this.shareParams = params;
        NavManager navManager = NavManager.getInstance();
        this.api = navManager.createShareHandler(navManager.getConfig().getActivity());
    }

    /**
     * Formats only when isDebug2 is true; an exception from a mismatched format string or
     * arguments is swallowed, so calling this never throws.
     */
    public static void debugLog(String module, Object ...args) {
        if (isDebug2()) {
            try {
                // The formatted text is not used any further
                String.format(module, args);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the debug flag from NavManager's config on each call rather than caching it.
     */
    public static boolean isDebug2() {
        return NavManager.getInstance().getConfig().isDebug();
    }

    /**
     * Copies description, title, imagePath, imageUrl and thumbnail into a new ImageMedia, leaving
     * the source object unchanged.
     */
    public static ShareInfo.ImageMedia convertParams(ShareParams.WebpageShareParams params) {
        ShareInfo.ImageMedia result = new ShareInfo.ImageMedia();
        boolean enabled = params.enabled;
        String description = params.description;
        result.description = description;
        result.title = params.title;
        result.imagePath = params.imagePath;
        result.imageUrl = params.imageUrl;
        result.thumbnail = params.thumbnail;
        String extraText = params.extraText;
        ShareParams.WebpageShareParams.ThumbInfo thumbInfo = params.thumbInfo;
        return result;
    }

    /**
     * Returns the handler's boolean, and shareUrl treats false as a publish error.
     */
    public final boolean sendReq(BaseReq request) {
        return this.api.onRequest(request, this.listener);
    }

    /**
     * An empty URL or image URL leaves that field unset instead of storing an empty string, and a
     * null bitmap skips the thumbnail; title and desc are stored as given, null included.
     */
    public boolean sendWebpage(String webpageUrl, String title, String desc, String imageUrl, Bitmap thumbBmp) {
        DDWebpageMessage webpage = new DDWebpageMessage();
        if (!TextUtils.isEmpty(webpageUrl)) {
            webpage.mUrl = webpageUrl;
        }
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = webpage;
        message.mTitle = title;
        message.mContent = desc;
        if (!TextUtils.isEmpty(imageUrl)) {
            message.mThumbUrl = imageUrl;
        }
        if (thumbBmp != null) {
            message.setThumbImage(thumbBmp);
        }
        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = message;
        return sendReq(request);
    }

    /**
     * The url argument is only tested for emptiness, and the message content comes from
     * shareParams. Success changes no layout, because the outcome arrives through the handler and
     * listener.
     */
    public final void shareUrl(String url) {
        Context context = getContext();
        if (TextUtils.isEmpty(url)) {
            logError(context.getString(R.string.email_share_get_content_failed));
            applyLayout(-1);
        } else if (!sendWebpage(this.shareParams.title, this.shareParams.imagePath, this.shareParams.description, this.shareParams.imageUrl, this.shareParams.thumbnail)) {
            logError(context.getString(R.string.puberr));
            applyLayout(-1);
        }
    }

    @Override
    public int getLayoutId() {
        return 11;
    }

    /**
     * The install check comes first because the API support check is only meaningful once the app
     * exists; every failure here uses -2, unlike the -1 used in shareUrl.
     */
    public void share() {
        boolean installed = this.api.isDDAppInstalled();
        Context context = getContext();
        if (!installed) {
            logInfo(context.getString(R.string.share_pls_install_dingding));
            applyLayout(-2);
        } else if (!this.api.isDDSupportAPI()) {
            logInfo(context.getString(R.string.share_check_dingding_version));
            applyLayout(-2);
        } else if (TextUtils.isEmpty(this.shareParams.title)) {
            logError("钉钉分享链接不能为空");
            applyLayout(-2);
        } else {
            shareUrl(this.shareParams.title);
        }
    }
}
