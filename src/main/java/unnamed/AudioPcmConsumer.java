/*
 * Collects recorded PCM frames into fixed-size primary and secondary chunks and passes each full
 * chunk, with its start and end times, to AudioRecordManager. onRecordStart allocates both buffers
 * and sets started. onAudioData runs under this object's lock, fills the primary buffer and,
 * unless parallel mode applies, feeds the same frame to bufferAudio for the secondary chunk.
 * onRecordStop drops the buffers and zeroes every offset and timestamp. Both chunk sizes are fixed
 * in the constructor from durations clamped to 10..60.
 */
package unnamed;

/**
 * 将录制的PCM音频帧攒成主码流数据块和二级编码数据块.
 *
 */
public class AudioPcmConsumer implements SuccessResult, ConfigCallback {
    /**
     * Holds the secondary chunk in progress and is sized secondaryChunkSize. A null value means
     * recording is not active.
     */
    public volatile short[] cacheBuffer;
    /**
     * Holds the primary chunk in progress and is sized primaryChunkSize. Its fill level is
     * bufferOffset and its start time is startTimestamp.
     */
    public volatile short[] ringBuffer;
    public volatile boolean started = false;
    public final int primaryChunkSize;
    public final int secondaryChunkSize;
    public volatile int bufferOffset = 0;
    /**
     * A value of 0 means the current primary chunk has no start time yet. The next frame then sets
     * it.
     */
    public volatile long startTimestamp = 0L;
    public volatile long chunkTimestamp = 0L;
    /**
     * Gives the fill level of cacheBuffer; chunkTimestamp is its start time, with 0 meaning unset.
     */
    public volatile int fillOffset = 0;
    public volatile boolean sendEnabled = true;

    public AudioPcmConsumer() {
        int intervalMin = 10;
        int intervalMax = 60;
        int interval = AudioRecordManager.getInstance().getAudioConfig().primaryDuration;
        if (interval == 0) {
            interval = intervalMin;
        } else if (interval < intervalMin) {
            interval = intervalMin;
        } else if (interval > intervalMax) {
            interval = intervalMax;
        }

        // Integer division turns the duration into a chunk size. For example, a duration of 10
        // gives 60/10=6 and 480000/6=80000 samples, and a duration of 25 gives 60/25=2 and 240000.
        // Any duration from 31 to 60 gives 480000.
        primaryChunkSize = 480000 / (60 / interval);

        interval = AudioRecordManager.getInstance().getAudioConfig().secondaryDuration;
        if (interval == 0) {
            // An unset secondary duration defaults to 20. That gives 60/20=3 and 480000/3=160000
            // samples.
            interval = 20;
        } else if (interval < intervalMin) {
            interval = intervalMin;
        } else if (interval > intervalMax) {
            interval = intervalMax;
        }
        secondaryChunkSize = 480000 / (60 / interval);
    }

    /**
     * Called from onAudioData while it holds the lock. The method returns early when cacheBuffer
     * is null, which is the case before onRecordStart and after onRecordStop.
     */
    public final void bufferAudio(short[] data, int size, long nowTimeStamp) {
        // 2. 攒二级编码数据
        if (cacheBuffer == null) {
            return;
        }
        if (chunkTimestamp == 0) {
            // size/secondaryChunkSize is integer division. With 160 samples and a chunk of at
            // least 80000 it is 0, so the first chunk starts at the current time.
            chunkTimestamp = nowTimeStamp - (((size / secondaryChunkSize) * 1000));
        }
        if (fillOffset + size < secondaryChunkSize) {
            System.arraycopy(data, 0, cacheBuffer, fillOffset, size);
            fillOffset = fillOffset + size;
        } else if (fillOffset + size == secondaryChunkSize){
            System.arraycopy(data, 0, cacheBuffer, fillOffset, size);
            enqueueChunk(cacheBuffer, secondaryChunkSize, chunkTimestamp, nowTimeStamp);
            fillOffset = 0;
            chunkTimestamp = nowTimeStamp;
        } else if (fillOffset + size > secondaryChunkSize) {
            System.arraycopy(data, 0, cacheBuffer, fillOffset, secondaryChunkSize - fillOffset);
            enqueueChunk(cacheBuffer, secondaryChunkSize, chunkTimestamp, nowTimeStamp);
            int remaining = fillOffset + size - secondaryChunkSize;
            System.arraycopy(data, secondaryChunkSize - fillOffset, cacheBuffer, 0, remaining);
            fillOffset = remaining;
            chunkTimestamp = nowTimeStamp;
        }
    }

    /**
     * This is not taken under the lock. The new value applies from the next frame, since
     * onAudioData reads it again for each frame.
     */
    public void setSendEnabled(boolean enable) {
        sendEnabled = enable;
    }

    public final void enqueueChunk(short[] data, int size, long chunkTimestamp, long end) {
        AudioChunk attr = new AudioChunk(data, size, chunkTimestamp, end);
        AudioRecordManager.getInstance().addSecondaryChunk(attr);
    }

    @Override
    public void onAudioData(short[] data, int size) {
        synchronized (this) {
            if (!started) {
                return;
            }
            if (ringBuffer == null) {
                return;
            }
            // Frames with any size other than 160 samples are dropped whole, so offsets only grow
            // in steps of 160.
            if (size != 160) {
                return;
            }

            // When both durations give the same size, for example 20 and 20 giving 160000, each
            // primary chunk is also queued as the secondary chunk. In that case secondary
            // buffering is skipped for the frame.
            boolean isRawParallelMode = primaryChunkSize == secondaryChunkSize && sendEnabled;
            // 1. 发送主码流数据
            long nowTimeMillis = System.currentTimeMillis();
            if (startTimestamp == 0) {
                // As in bufferAudio, the integer division gives 0 for 160-sample frames, so the
                // first primary chunk starts at the current time.
                startTimestamp = nowTimeMillis - (((size / primaryChunkSize) * 1000));
            }
            if (bufferOffset + size < primaryChunkSize) {
                System.arraycopy(data, 0, ringBuffer, bufferOffset, size);
                bufferOffset = bufferOffset + size;
            } else if (bufferOffset + size == primaryChunkSize){
                System.arraycopy(data, 0, ringBuffer, bufferOffset, size);
                dispatchChunk(ringBuffer, primaryChunkSize, startTimestamp, nowTimeMillis, isRawParallelMode);
                bufferOffset = 0;
                // The next chunk starts where this one ended, so the chunk times follow on without
                // gaps.
                startTimestamp = nowTimeMillis;
            } else if (bufferOffset + size > primaryChunkSize) {
                System.arraycopy(data, 0, ringBuffer, bufferOffset, primaryChunkSize - bufferOffset);
                dispatchChunk(ringBuffer, primaryChunkSize, startTimestamp, nowTimeMillis, isRawParallelMode);
                int remaining = bufferOffset + size - primaryChunkSize;
                System.arraycopy(data, primaryChunkSize - bufferOffset, ringBuffer, 0, remaining);
                bufferOffset = remaining;
                startTimestamp = nowTimeMillis;
            }

            if (!isRawParallelMode) {
                bufferAudio(data, size, nowTimeMillis);
            }
        }
    }

    @Override
    public void onRecordStop(String cause) {
        // The event is logged before the lock is taken, so logging never waits on a frame that is
        // being processed.
        reportEvent("SecurityAudioPcmConsumer#onAudioStop");
        synchronized (this) {
            // Clearing the buffers makes onAudioData and bufferAudio return early. Zeroing the
            // offsets and timestamps makes the next recording start with fresh chunks.
            ringBuffer = null;
            cacheBuffer = null;
            started = false;
            startTimestamp = 0L;
            bufferOffset = 0;
            chunkTimestamp = 0L;
            fillOffset = 0;
        }
    }

    /**
     * In parallel mode the same AudioChunk object goes into both the primary and the secondary
     * queue.
     */
    public final void dispatchChunk(short[] data, int size, long time, long end, boolean isRawParallelMode) {
        AudioChunk attr = new AudioChunk(data, size, time, end);
        AudioRecordManager.getInstance().addPrimaryChunk(attr);
        if (isRawParallelMode) {
            AudioRecordManager.getInstance().addSecondaryChunk(attr);
        }
    }

    @Override
    public void onRecordStart(String cause) {
        reportEvent("SecurityAudioPcmConsumer#onAudioStart");
        synchronized (this) {
            // Buffers that already exist are reused, and only missing ones are allocated at their
            // chunk size.
            if (ringBuffer == null) {
                ringBuffer = new short[primaryChunkSize];
            }
            if (cacheBuffer == null) {
                cacheBuffer = new short[secondaryChunkSize];
            }
            started = true;
        }
    }

    public final void reportEvent(String eventType) {
        AudioRecordManager.getInstance()
                .logEvent(eventType);
    }
}
