/*
 * Turns a ShareInfo.MediaBase into a WeChat OpenSDK SendMessageToWX request and sends it through
 * the manager obtained from NavManager. doShare picks a share method by mediaScene. Those methods
 * build a WXMediaMessage and attach an optional JPEG thumbnail, which must stay under 32768 bytes.
 * They return 0 when sent, 1 for a rejected thumbnail, 2 when the app is missing for type 1, 3
 * when sending fails and 4 for missing input. doShare and shareEmail turn those codes into log
 * messages and applyLayout calls, while shareCallback reads a type-1 flag back from the
 * transaction string when reporting the final result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valdevia.share.core.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

public class WeChatShare extends BaseController {

    /**
     * The request whose mediaScene, mediaType, text fields and bitmap drive doShare and
     * shareEmail; getLayoutId also reads its media type.
     */
    public final ShareInfo.MediaBase shareRequest;

    /**
     * Fetched once at construction, before any share call. Both availability checks and
     * sendRequest go through this one object.
     */
    public final WeChatMiniProgramManager wxApi;

    public WeChatShare(ShareInfo.MediaBase request) {
        this.shareRequest = request;
        wxApi = NavManager.getInstance().getSettings();
    }

    public final boolean isWxInstalled() {
        return wxApi.isAppInstalled();
    }

    public final boolean isWxSupported() {
        return wxApi.isReady();
    }

    /**
     * Returns 2 when type is 1 and the app is not installed, and 4 for null or empty text.
     * Otherwise it returns 0 or 3, depending on sendRequest. Type 1 posts to the timeline; any
     * other type posts to a one-to-one session.
     */
    public final int shareText(String text, int type) {
        if (1 == type
                && !isWxInstalled()) {
            return 2;
        }

        if (TextUtils.isEmpty(text)) {
            return 4;
        }

        WXTextObject textObj = new WXTextObject(text);
        WXMediaMessage msg = new WXMediaMessage();
        msg.description = text;
        msg.mediaObject = textObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A null tag makes the transaction use "default". The boolean records whether this is a
        // type 1 share, so the callback can tell the two apart.
        req.transaction = buildTransaction(null, 1 == type);
        req.message = msg;
        if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return sendRequest(req) ? 0 : 3;
    }

    /**
     * A non-null bitmap must give a JPEG thumbnail smaller than 32768 bytes, or 1 is returned
     * before anything is sent; a null bitmap is sent without a thumbnail. The install check for
     * type 1 comes first, so it wins over a bad thumbnail.
     */
    public final int shareBitmap(Bitmap bmp, int type) {
        if (1 == type && !isWxInstalled()) {
            return 2;
        }

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imgObj;
        if (bmp != null) {
            // compressThumbnail recycles bmp after encoding it, so bmp must not be used again
            // afterwards. An already recycled bmp gives null here, and so the result 1.
            byte[] thumbData = compressThumbnail(bmp, true);
            // The limit is exclusive: a thumbnail of exactly 32768 bytes is refused as well.
            if (thumbData == null || thumbData.length >= 32768) {
                return 1;
            }
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null, 1 == type);
        req.message = msg;
        if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return sendRequest(req) ? 0 : 3;
    }

    /**
     * Shares the image file at path; bmp only supplies the thumbnail. A null or recycled bmp is
     * not an error here: compressThumbnail returns null and the message goes out without a
     * thumbnail.
     */
    public final int shareLocalImage(String path, Bitmap bmp, int type) {
        if (1 == type && !isWxInstalled()) {
            return 2;
        }

        // bmp is recycled once compressed, so callers must not reuse it after this call.
        byte[] thumbData = compressThumbnail(bmp, true);

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        if (thumbData != null) {
            if (thumbData.length >= 32768) {
                return 1;
            }
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tagged "img", so the transaction looks like <millis>_img_0, or <millis>_img_1 for type
        // 1.
        req.transaction = buildTransaction("img", 1 == type);
        req.message = msg;
        if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return sendRequest(req) ? 0 : 3;
    }

    /**
     * Unlike shareBitmap, a null bitmap returns 4. The full bitmap goes into the image object, and
     * a 150x150 scaled copy supplies the thumbnail.
     */
    public final int shareImage(Bitmap bmp, int type) {
        if (1 == type && !isWxInstalled()) {
            return 2;
        }
        if (bmp == null) {
            return 4;
        }

        // Scaling to 150x150 before compressing keeps the thumbnail small; compressThumbnail then
        // recycles resizeBmp.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        byte[] thumbData = compressThumbnail(resizeBmp, true);

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        if (thumbData != null) {
            if (thumbData.length >= 32768) {
                return 1;
            }
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img", 1 == type);
        req.message = msg;
        if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return sendRequest(req) ? 0 : 3;
    }

    @Override
    public int getLayoutId() {
        return shareRequest.getMediaType() == 1 ? 4 : 3;
    }

    /**
     * Returns null for a null or recycled bitmap. Otherwise it encodes JPEG at quality 100 and, if
     * that gives more than 32768 bytes, tries once more at quality 90. The second result is
     * returned even if it is still too large, so callers check the size themselves. Recycling
     * comes after both attempts, so the bitmap is still readable for the retry.
     */
    public final byte[] compressThumbnail(Bitmap thumbImage, boolean needRecycle) {
        if (thumbImage == null || thumbImage.isRecycled()) {
            return null;
        }
        // thumbImage was checked above, so compressBitmap cannot return null here and reading
        // length cannot throw.
        byte[] thumbData = compressBitmap(thumbImage, 100);
        if (thumbData.length > 32768) {
            thumbData = compressBitmap(thumbImage, 90);
        }
        if (needRecycle) {
            thumbImage.recycle();
        }
        return thumbData;
    }

    /**
     * Encodes the bitmap as JPEG at the given quality into an in-memory stream and returns the
     * bytes. Null or recycled input returns null instead.
     */
    public final byte[] compressBitmap(Bitmap bmp, int quality) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] result = out.toByteArray();

        // Closing a ByteArrayOutputStream has no effect, so any exception from it is ignored.
        try {
            out.close();
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    /**
     * Builds "<millis>_<type>_<flag>". For example, ("img", true) gives "<millis>_img_1" and
     * (null, false) gives "<millis>_default_0". parseTransaction splits this back apart on '_', so
     * type must not contain '_'.
     */
    public static String buildTransaction(String type, boolean isLite) {
        String transType = !TextUtils.isEmpty(type) ? type : "default";
        return String.format("%s_%s_%s", System.currentTimeMillis(), transType, isLite ? "1" : "0");
    }

    /**
     * Fills only the references that are not null. Empty input, or anything other than exactly
     * three parts, leaves every reference untouched. isLite becomes true only when the third part
     * is exactly "1".
     */
    public static void parseTransaction(String trans, AtomicReference<String> time, AtomicReference<String> type, AtomicReference<Boolean> isLite) {
        if (TextUtils.isEmpty(trans)) {
            return;
        }

        String[] items = trans.split("_");
        // A type containing '_' gives more than three parts and is ignored, so the callback falls
        // back to its default of false.
        if (items.length != 3) {
            return;
        }
        if (time != null) {
            time.set(items[0]);
        }
        if (type != null) {
            type.set(items[1]);
        }
        if (isLite != null) {
            isLite.set("1".equals(items[2]));
        }
    }

    /**
     * Copies request fields into the mini-program object as written below and always sends to a
     * session. mediaType 1 only triggers the install check and sets the transaction flag. It
     * returns 1 if a bitmap is present but its thumbnail is null or 32768 bytes or larger, and
     * that bitmap is recycled by compressThumbnail.
     */
    public final int shareMiniProgram(ShareInfo.MediaBase result) {
        if (1 == result.mediaType
                && !isWxInstalled()) {
            return 2;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = result.title;
        miniProgramObj.miniprogramType = result.mediaFlags;
        miniProgramObj.userName = result.mediaPlatform;
        miniProgramObj.path = result.mediaDescription;
        miniProgramObj.withShareTicket = true;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = result.mediaTitle;
        msg.description = result.description;

        Bitmap bmp = result.mediaBitmap;
        if (bmp != null) {
            byte[] thumbData = compressThumbnail(bmp, true);
            if (thumbData == null || thumbData.length >= 32768) {
                return 1;
            }
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram", result.mediaType == 1);
        req.message = msg;
        // Unlike the other share methods, the scene is fixed to session, whatever the mediaType.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return sendRequest(req) ? 0 : 3;
    }

    /**
     * text is used as the page URL. For type 3, an empty description is replaced by a default
     * string, and this happens before the install check. A thumbnail that cannot be produced is
     * left out, while one of 32768 bytes or more returns 1.
     */
    public final int shareWebpage(String text, String title, String description, Bitmap bitmap, int type) {
        if (3 == type && TextUtils.isEmpty(description)) {
            description = getContext().getString(R.string.share_wx_nocontent);
        }
        if (1 == type && !isWxInstalled()) {
            return 2;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = text;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (bitmap != null) {
            byte[] thumbData = compressThumbnail(bitmap, true);
            if (thumbData != null) {
                if (thumbData.length >= 32768) {
                    return 1;
                }
                msg.thumbData = thumbData;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null, 1 == type);
        req.message = msg;
        if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return this.sendRequest(req) ? 0 : 3;
    }

    /**
     * An empty text logs an error and applies layout 3 without sending. Otherwise text is shared
     * as a webpage URL, together with the request's title, description, bitmap and media type, but
     * only when mediaScene is 0.
     */
    public final void shareEmail(String text) {
        if (TextUtils.isEmpty(text)) {
            String msg = getContext().getString(R.string.email_share_get_content_failed);
            logError(msg);
            applyLayout(3);
            return;
        }

        final int ERROR_IMAGE_TOO_LARGE = 1;
        final int ERROR_WX_NOT_INSTALLED = 2;
        final int ERROR_SEND_FAILED = 3;

        // -123 matches none of the cases. So when mediaScene is not 0, or when the send returns 0,
        // no message or layout is applied here.
        int shareErr = -123;
        if (shareRequest.mediaScene == 0) {
            shareErr = shareWebpage(text, shareRequest.mediaTitle, shareRequest.description, shareRequest.mediaBitmap, shareRequest.getMediaType());
        }
        switch (shareErr) {
        case ERROR_WX_NOT_INSTALLED:
            String err = getContext().getString(R.string.share_check_wechat_version);
            logInfo(err);
            applyLayout(2);
            break;
        case ERROR_IMAGE_TOO_LARGE:
            err = getContext().getString(R.string.share_image_too_large);
            logInfo(err);
            applyLayout(1);
            break;
        case ERROR_SEND_FAILED:
            applyLayout(3);
            break;
        }
    }

    /**
     * Stops with layout 2 when isWxSupported is false. Otherwise it dispatches mediaScene 1 to 5
     * to the text, bitmap, local-image, scaled-image and mini-program paths, and passes any other
     * scene's title to shareEmail as a link. Error codes become a log message plus an applyLayout
     * call. 0 matches no case, so on success nothing is shown here; the outcome arrives later
     * through shareCallback.
     */
    public void doShare() {
        Context appContext = getContext();
        if (!isWxSupported()) {
            logInfo(appContext.getString(R.string.share_pls_install_wechat));
            applyLayout(2);
            return;
        }

        // Local names for the share methods' return codes; 0, meaning sent, deliberately has no
        // case.
        final int ERROR_IMAGE_TOO_LARGE = 1;
        final int ERROR_WX_NOT_INSTALLED = 2;
        final int ERROR_SEND_FAILED = 3;
        final int ERROR_INVALID_PARAMS = 4;

        if (shareRequest.mediaScene == 1) {
            int shareErr = shareText(shareRequest.description, shareRequest.getMediaType());

            switch (shareErr) {
                case ERROR_WX_NOT_INSTALLED:
                    String err = appContext.getString(R.string.share_check_wechat_version);
                    logInfo(err);
                    applyLayout(2);
                    break;
                case ERROR_IMAGE_TOO_LARGE:
                    err = appContext.getString(R.string.share_image_too_large);
                    logInfo(err);
                    applyLayout(1);
                    break;
                case ERROR_SEND_FAILED:
                    applyLayout(3);
                    break;
                case ERROR_INVALID_PARAMS:
                    logInfo("发送失败");
                    applyLayout(4);
                    break;
            }
        } else if (shareRequest.mediaScene == 2) {
            // shareBitmap never returns 4, so no ERROR_INVALID_PARAMS case is needed here.
            int shareErr = shareBitmap(shareRequest.mediaBitmap, shareRequest.getMediaType());

            switch (shareErr) {
                case ERROR_WX_NOT_INSTALLED:
                    String err = appContext.getString(R.string.share_check_wechat_version);
                    logInfo(err);
                    applyLayout(2);
                    break;
                case ERROR_IMAGE_TOO_LARGE:
                    err = appContext.getString(R.string.share_image_too_large);
                    logInfo(err);
                    applyLayout(1);
                    break;
                case ERROR_SEND_FAILED:
                    applyLayout(3);
                    break;
            }
        } else if (shareRequest.mediaScene == 3) {
            // mediaTag is used as the local file path, and mediaBitmap only provides the
            // thumbnail.
            int shareErr = shareLocalImage(shareRequest.mediaTag, shareRequest.mediaBitmap, shareRequest.getMediaType());

            switch (shareErr) {
                case ERROR_WX_NOT_INSTALLED:
                    String err = appContext.getString(R.string.share_check_wechat_version);
                    logInfo(err);
                    applyLayout(2);
                    break;
                case ERROR_IMAGE_TOO_LARGE:
                    err = appContext.getString(R.string.share_image_too_large);
                    logInfo(err);
                    applyLayout(1);
                    break;
                case ERROR_SEND_FAILED:
                    applyLayout(3);
                    break;
            }
        } else if (shareRequest.mediaScene == 4) {
            int shareErr = shareImage(shareRequest.mediaBitmap, shareRequest.getMediaType());

            switch (shareErr) {
                case ERROR_WX_NOT_INSTALLED:
                    String err = appContext.getString(R.string.share_check_wechat_version);
                    logInfo(err);
                    applyLayout(2);
                    break;
                case ERROR_IMAGE_TOO_LARGE:
                    err = appContext.getString(R.string.share_image_too_large);
                    logInfo(err);
                    applyLayout(1);
                    break;
                case ERROR_SEND_FAILED:
                    applyLayout(3);
                    break;
                case ERROR_INVALID_PARAMS:
                    logInfo("发送失败");
                    applyLayout(4);
                    break;
            }
        } else if (shareRequest.mediaScene == 5) {
            // The whole request is passed so that the mini-program fields can be read from it.
            int shareErr = shareMiniProgram(shareRequest);

            switch (shareErr) {
                case ERROR_WX_NOT_INSTALLED:
                    String err = appContext.getString(R.string.share_check_wechat_version);
                    logInfo(err);
                    applyLayout(2);
                    break;
                case ERROR_IMAGE_TOO_LARGE:
                    err = appContext.getString(R.string.share_image_too_large);
                    logInfo(err);
                    applyLayout(1);
                    break;
                case ERROR_SEND_FAILED:
                    applyLayout(3);
                    break;
                case ERROR_INVALID_PARAMS:
                    logInfo("发送失败");
                    applyLayout(4);
                    break;
            }
        } else {
            // Checked here so that an empty link gets layout 4, not the layout 3 that shareEmail
            // would apply.
            if (TextUtils.isEmpty(shareRequest.title)) {
                logError("微信分享链接不能为空");
                applyLayout(4);
                return;
            }
            // shareEmail sends only when mediaScene is 0, so any other unmatched scene ends here
            // with no request sent.
            shareEmail(shareRequest.title);
        }
    }

    /**
     * Hands the request to wxApi with shareCallback as its listener. Callers map true to 0 and
     * false to 3; the final share result arrives later in shareCallback.
     */
    public final boolean sendRequest(BaseReq req) {
        return wxApi.sendReq(req, shareCallback);
    }

    /**
     * Receives the share result. It first notifies and clears the CallbackHub listeners, then
     * reads the type-1 flag back from the transaction to choose report code 4 or 3. err 0 reports
     * success, -2 reports no result, and any other value reports -1. reportFinish runs in every
     * case. Every non-zero err, -2 included, also goes to ErrorReporter2 under the "wx_circle" or
     * "wx" channel.
     */
    public final ResultCallback7 shareCallback = new ResultCallback7() {
        @Override
        public void onResult(int err, String msg, String transaction) {
            CallbackHub hub = CallbackHub.getInstance();
            hub.notifyListeners(err, msg);
            hub.clearListeners();

            // Starts as false, so a transaction that cannot be parsed is reported as a non-type-1
            // share.
            AtomicReference<Boolean> isLite = new AtomicReference<Boolean>(false);
            parseTransaction(transaction, null, null, isLite);
            if (err == 0) {
                ShareStatsReporter.getInstance().reportResult(isLite.get() ? 4 : 3, 0);
            } else if (err != -2) {
                ShareStatsReporter.getInstance().reportResult(isLite.get() ? 4 : 3, -1);
            }
            ShareStatsReporter.getInstance().reportFinish();

            if (err != 0) {
                String channel = isLite.get() ? "wx_circle" : "wx";
                ErrorReporter2.report(ComponentType.SHARE.componentName, String.format("%s share error", channel), msg, String.valueOf(err), null);
            }
        }
    };
}
