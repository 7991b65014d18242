package unnamed;

/**
 * Callbacks for segment, location and progress updates plus a finish notice.
 */
public interface TrackListener {
    void onSegment(long endTime, int segLength);

    void onLocation(long curSegLenght, long endTime);

    void onProgress(int curSegOffset, int progress);

    void onFinish();
}
