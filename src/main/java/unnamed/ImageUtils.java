/*
 * Static helper for naming cached IM media files.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for IM media files.
 */
public class ImageUtils {
    /** Cache key of a media url: 32 lowercase hex digits of its MD5, usable as a file name. */
    public static String getCacheKey(String url) {
        // A null url is hashed as the empty string, so it shares one key with an empty url.
        return Md5Utils.md5OfBytes((url == null ? "" : url).getBytes(StandardCharsets.UTF_8));
    }
}
