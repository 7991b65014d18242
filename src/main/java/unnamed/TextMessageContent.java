/*
 * Text message payload, built from the SDK's text content or set directly, and written to JSON
 * under a single "text" key.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgTextContent;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageContent extends BaseMessage {
    public String text;

    public TextMessageContent() {

    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void fillJson(JSONObject out) throws JSONException {
        // A null text is written as "", so the key is present in every output.
        out.put("text", this.text == null ? "" : this.text);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Marks the content as text; the no-argument constructor leaves contentType as BaseMessage
     * sets it.
     */
    public TextMessageContent(AIMMsgTextContent textContent) {
        super();
        this.contentType = ContentType.CONTENT_TYPE_TEXT;
        this.text = textContent.text;
    }
}
