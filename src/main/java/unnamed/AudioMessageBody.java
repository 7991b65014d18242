/*
 * Holds an audio message's metadata, copied from an AIMMsgAudioContent, and writes part of it into
 * a JSON message. The converting constructor sets the content type and fills the fields; fillJson
 * later exports localPath, url and duration, while mimeType and audioType stay reachable only
 * through getters.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgAudioContent;
import com.alibaba.android.ark.AIMMsgAudioType;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioMessageBody extends BaseMessage {

    public AudioType audioType = AudioType.AUDIO_TYPE_UNKNOWN;
    public String   mimeType;
    public String   localPath;
    public String url;
    public long   duration;

    /**
     * Leaves contentType unset and audioType at UNKNOWN; fields are filled later through setters
     * or public access.
     */
    public AudioMessageBody() {
    }

    public AudioType getAudioType() {
        return this.audioType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void fillJson(JSONObject jsonMessage) throws JSONException {
        jsonMessage.put("localPath", localPath);
        // An empty or null url is left out entirely; otherwise it gets an im_ prefix, so abc.amr
        // is written as im_abc.amr.
        if (!TextUtils.isEmpty(url)) {
            jsonMessage.put(
                "url",
                "im_" + url
            );
        }
        jsonMessage.put("duration", duration);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public AudioMessageBody(AIMMsgAudioContent audioContent) {
        this.contentType = ContentType.CONTENT_TYPE_AUDIO;
        if (audioContent != null) {
            this.localPath = audioContent.localPath;
            this.mimeType = audioContent.mimeType;
            this.url = audioContent.url;
            final String mediaId = audioContent.mediaId;
            final AIMMsgAudioType audioType = audioContent.audioType;
            // A null SDK audio type keeps the UNKNOWN default; otherwise the enum is mapped
            // through its numeric value.
            if (audioType != null) {
               this.audioType = AudioType.fromValue(audioType.getValue());
            }
            this.duration = audioContent.duration;
        }
    }

}
