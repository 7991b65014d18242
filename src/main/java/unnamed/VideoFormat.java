package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Video container formats the recorder can write.
 */
public enum VideoFormat {
    MP4("video/mp4"),
    THREEGPP("video/3gpp");

    public final String mimeType;

    VideoFormat(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<VideoFormat> of(VideoFormat first, VideoFormat... rest) {
        return Collections.unmodifiableSet(EnumSet.of(first, rest));
    }

    public static Set<VideoFormat> videoTypes() {
        return Collections.unmodifiableSet(EnumSet.allOf(VideoFormat.class));
    }
}
