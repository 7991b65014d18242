/*
 * Builds a JSON download request and hands it, with a listener, to the TtsEngineListener found
 * through ServiceLocator2. The request holds the encoded URL, the target path, a fixed priority
 * and a fixed channel. start builds the request, keeps it and sends it; submit sends the kept
 * request again and does nothing before start has set both it and the listener.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask2 {

    public final String url;
    public final String filePath;
    public DownloadListener callback;
    public String requestJson;

    public DownloadTask2(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }


    public static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < url.length(); ++i) {
            char c = url.charAt(i);
            // Chars 0 to 255 are copied unchanged, so spaces and Latin-1 letters are not escaped;
            // other chars become percent-escaped UTF-8 bytes, for example U+4E2D gives
            // "%E4%B8%AD".
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b = new byte[0];

                try {
                    b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }

                int n = 0;
                for(int length = b.length; n < length; ++n) {
                    int k = b[n];
                    // Java bytes are signed, so 256 is added to get 0 to 255, for example -28
                    // becomes 228, which is written as "E4".
                    if (k < 0) {
                        k += 256;
                    }

                    sb.append("%");
                    sb.append(Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    public void submit() {
        if (requestJson == null || this.callback == null) {
            return;
        }
        long start = System.currentTimeMillis();
        TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
        service.onPrepare(requestJson, callback);
    }


    public final String sanitizeUrl(String url) {
        // Drops a leading U+FEFF byte order mark before encoding.
        return encodeUrl(url.startsWith("\ufeff") ? url.substring(1) : url);
    }

    public void start(DownloadListener callback) {
        this.callback = callback;
        String sanitizedUrl = this.sanitizeUrl(this.url);
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();

        try {
            json.put("url", sanitizedUrl);
            json.put("file_path", filePath);
            json.put("priority", 50);
            json.put("channel", 1);
        } catch (JSONException ignore) {
            // ignore error
        }
        // Kept so that submit can send the same request again.
        requestJson = json.toString();
        TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
        service.onPrepare(requestJson, callback);
    }
}
