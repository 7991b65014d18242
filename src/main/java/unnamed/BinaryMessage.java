/*
 * The no-argument form serves as an empty fallback, with type unknown; the SDK form marks the
 * content as custom. Bytes go into the JSON as a UTF-8 string.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgCustomContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom data content: bytes (sent from a string) and the app's sub type.
 */
public class BinaryMessage extends BaseMessage {
    public byte[] binaryData;
    public int subType;

    public BinaryMessage() {
    }

    public BinaryMessage(AIMMsgCustomContent content) {
        // Set even when content is null, which is how this differs from the no-argument
        // constructor.
        this.contentType = ContentType.CONTENT_TYPE_CUSTOM;
        if (content != null) {
            // Keeps the SDK's array itself; no copy is made here.
            binaryData = content.binaryData;
            subType = content.type;
        }
    }

    public void setData(byte[] data) {
        this.binaryData = data;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public void fillJson(JSONObject out) throws JSONException {
        // The bytes are decoded as UTF-8, and invalid sequences become replacement characters;
        // null bytes give "".
        out.put("stringData", binaryData == null ? "" : new String(binaryData, StandardCharsets.UTF_8));
        out.put("subType", subType);
    }
}
