/*
 * toJson writes contentType first and then lets the subclass add its fields. from maps each SDK
 * content type to its subclass.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of a message; each kind writes its own fields next to "contentType".
 */
public abstract class BaseMessage {
    /**
     * Stays unknown unless a subclass or caller sets it.
     */
    public ContentType contentType = ContentType.CONTENT_TYPE_UNKNOWN;

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public abstract void fillJson(JSONObject out) throws JSONException;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("contentType", contentType.getValue());
            // A subclass writing "contentType" itself would replace the value written just above.
            fillJson(json);
        } catch (JSONException e) {
            ImLogUtil.logError("IMBaseMessage", e.getMessage());
        }
        return json;
    }

    /** Wraps the SDK content by its type; an unknown type gives empty custom content. */
    public static BaseMessage from(AIMMsgContent content) {
        // A null content or a null type falls to the empty fallback below.
        if (content != null && content.contentType != null) {
            switch (content.contentType) {
                case CONTENT_TYPE_TEXT:
                    return new TextMessageContent(content.textContent);
                case CONTENT_TYPE_IMAGE:
                    return new ImageMessage(content.imageContent);
                case CONTENT_TYPE_AUDIO:
                    return new AudioMessageBody(content.audioContent);
                case CONTENT_TYPE_GEO:
                    return new GeoMessage(content.geoContent);
                case CONTENT_TYPE_CUSTOM:
                    return new BinaryMessage(content.customContent);
                default:
                    break;
            }
        }
        // This fallback uses the no-argument constructor, which sets no type, so its contentType
        // stays CONTENT_TYPE_UNKNOWN.
        return new BinaryMessage();
    }
}
