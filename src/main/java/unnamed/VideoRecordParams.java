package unnamed;

import java.util.Set;

/**
 * How a video is recorded: formats, frame rate, minimum length, frame size and bit rate.
 */
public class VideoRecordParams {
    public Set<VideoFormat> mimeTypes;
    public int frameRate;
    public int minDurationMs;
    public int width;
    public int height;
    public int bitRate;

    public void setMimeTypes(Set<VideoFormat> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setMinDuration(int minDurationMs) {
        this.minDurationMs = minDurationMs;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}
