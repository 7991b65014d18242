/*
 * Wraps a preloaded body and version with the time the object was made, for the success and expiry
 * checks.
 */
package unnamed;

import android.text.TextUtils;

/**
 * The answer to a PreloadRequest: its body ("" when the request failed) and the config version
 * it was made for. It is kept for EXPIRE_MILLIS after it came.
 */
public class PreloadResponse {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    public static final long EXPIRE_MILLIS = 5 * 60 * 1000L;

    private final String body;
    private final String version;
    /**
     * Taken when the object is constructed, not when the request was sent.
     */
    private final long receivedAt = System.currentTimeMillis();

    public PreloadResponse(String body, String version) {
        this.body = body;
        this.version = version;
    }

    public String getBody() {
        return body;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSuccess() {
        return !TextUtils.isEmpty(body);
    }

    public boolean isExpired() {
        // The test is strictly greater: exactly 300000 ms after receipt the answer still counts as
        // fresh.
        return System.currentTimeMillis() - receivedAt > EXPIRE_MILLIS;
    }
}
