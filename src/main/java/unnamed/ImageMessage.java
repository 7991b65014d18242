/*
 * Image message body: built empty for sending, or copied from the SDK's image content when
 * received, and written out as JSON by fillJson.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgImageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image content: the local file to send (or the url of a received one) and its size.
 */
public class ImageMessage extends BaseMessage {
    public String localPath;
    public String mimeType;
    public String url;
    public int width;
    public int height;
    public ImageCompressType compressType = ImageCompressType.IMAGE_COMPRESS_TYPE_UNKNOWN;

    public ImageMessage() {
    }

    public ImageMessage(AIMMsgImageContent content) {
        // The content type is set only by this constructor; the no-argument one leaves it as the
        // base class sets it.
        this.contentType = ContentType.CONTENT_TYPE_IMAGE;
        // A null content gives an image message with default fields: no paths, size 0 and compress
        // type unknown.
        if (content != null) {
            localPath = content.localPath;
            mimeType = content.mimeType;
            url = content.url;
            width = content.width;
            height = content.height;
            // The SDK's raw compress value is converted to the enum through fromValue.
            compressType = ImageCompressType.fromValue(content.compressType);
        }
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCompressType(ImageCompressType compressType) {
        this.compressType = compressType;
    }

    @Override
    public void fillJson(JSONObject out) throws JSONException {
        // A null localPath, mimeType or url leaves its key out, since JSONObject.put with a null
        // value removes the key.
        out.put("localPath", localPath);
        out.put("mimeType", mimeType);
        out.put("url", url);
        out.put("width", width);
        out.put("height", height);
        // Written through getValue rather than as the enum name.
        out.put("compressType", compressType.getValue());
    }
}
