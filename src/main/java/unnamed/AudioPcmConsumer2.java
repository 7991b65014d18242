/*
 * onTextRemoved sizes a fresh chunk and resets the count, and onTextAdded drops it. write fills
 * the chunk under the lock and copies a full chunk out to bytes there. It then calls detection
 * outside the lock, so a slow detect does not hold the monitor that the other calls need.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CCRC manager's consumer of the recorded 8 kHz 16-bit PCM: while a recording runs, it gathers
 * the samples into chunks of the CRO config's record length (s; 10 when unset) and hands each
 * full chunk, as little-endian bytes, to the manager's detection under the recording's order id.
 * A stop drops the part chunk.
 */
public class AudioPcmConsumer2 implements ShortArrayConsumer, TextListener {
    private static final int SAMPLE_RATE = 8000;
    private static final int DEFAULT_SECONDS = 10;

    private String orderId;
    private short[] chunk;
    private int filled;
    private int index;

    /** The recording for the order stopped. */
    @Override
    public synchronized void onTextAdded(String orderId) {
        // With chunk null, write returns at once until the next start.
        chunk = null;
        filled = 0;
    }

    /** A recording for the order started. */
    @Override
    public synchronized void onTextRemoved(String orderId) {
        int seconds = CcrcManager.getInstance().getMemoryControl().audioRecordLength;
        this.orderId = orderId;
        // For example, 10 s gives 8000 * 10 = 80000 samples; a record length of 0 or less falls
        // back to 10 s.
        chunk = new short[SAMPLE_RATE * (seconds > 0 ? seconds : DEFAULT_SECONDS)];
        filled = 0;
        index = 0;
    }

    @Override
    public void write(short[] data, int size) {
        byte[] full = null;
        String order;
        int sample;
        synchronized (this) {
            if (chunk == null) {
                return;
            }
            // Copies only what still fits; the rest of this write starts the next chunk.
            int n = Math.min(size, chunk.length - filled);
            System.arraycopy(data, 0, chunk, filled, n);
            filled += n;
            // Taken under the lock, so the detect call below uses this chunk's order and index
            // even if a new recording starts meanwhile.
            order = orderId;
            sample = index;
            if (filled == chunk.length) {
                // Two bytes per sample, low byte first: 80000 samples become 160000 bytes.
                ByteBuffer bytes = ByteBuffer.allocate(chunk.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(chunk);
                full = bytes.array();
                index++;
                // For example, with 79000 of 80000 filled and a write of 1600, n is 1000. The
                // chunk is sent, and the other 600 samples begin the next chunk.
                System.arraycopy(data, n, chunk, 0, size - n);
                filled = size - n;
            }
        }
        if (full != null) {
            // Sample ids count up per recording: "A_0", "A_1" and so on for order A.
            CcrcManager.getInstance().detect(order,
                    SampleUtils.createAudioSequenceSample(order + "_" + sample, order, full, null));
        }
    }
}
