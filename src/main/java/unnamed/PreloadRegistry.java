/*
 * Holds preloaded answers in one concurrent map keyed by url and shared by all threads.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answers of preloaded resources, by url; a later answer for the same url replaces the first.
 */
public final class PreloadRegistry {
    private static final Map<String, PreloadResponse> responses = new ConcurrentHashMap<>();

    private PreloadRegistry() {
    }

    public static PreloadResponse getResponse(String url) {
        // A null url gives null; an answer is returned whatever its age, with no isExpired check.
        return url == null ? null : responses.get(url);
    }

    public static void store(String url, PreloadResponse response) {
        // ConcurrentHashMap rejects null keys and values, so null input is dropped here.
        if (url != null && response != null) {
            responses.put(url, response);
        }
    }
}
