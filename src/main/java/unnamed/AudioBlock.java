/*
 * A plain mutable holder: data is null and both times are zero until set. Nothing here checks that
 * endTime is not before startTime.
 */
package unnamed;

/**
 * One block of recorded AMR audio with the wall-clock times it spans.
 */
public class AudioBlock {
    private byte[] data;
    private long startTime;
    private long endTime;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
