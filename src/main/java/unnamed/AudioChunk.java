/*
 * Its fields are final, and data holds exactly length samples, so the caller's buffer can be
 * reused right after construction.
 */
package unnamed;

import java.util.Arrays;

/**
 * One chunk of recorded 16-bit PCM for the security SDK: its samples (copied, since the recorder's
 * buffers are reused) and the wall-clock ms it starts and ends at.
 */
public class AudioChunk {
    public final short[] data;
    public final int length;
    public final long startTs;
    public final long endTs;

    public AudioChunk(short[] data, int length, long startTs, long endTs) {
        // copyOf cuts data to length, or pads it with zeros when length is longer; a negative
        // length throws.
        this.data = Arrays.copyOf(data, length);
        this.length = length;
        this.startTs = startTs;
        this.endTs = endTs;
    }
}
