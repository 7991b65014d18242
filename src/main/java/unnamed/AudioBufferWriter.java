/*
 * Collects incoming audio chunks in a byte buffer sized for a bounded number of seconds and passes
 * full or final buffers on as an AudioBlock. onAudioData appends until the next chunk would not
 * fit, then flushes the old bytes through notifyJs and starts over with that chunk. stop sends
 * what remains as the final block. notifyJs stores a copy of the bytes on the frame held by
 * AudioRecordManager and calls the callback; on a non-final flush it also stops the
 * RecordController.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioBufferWriter implements AudioConsumer {
    /**
     * Fifty units per second, and the byte limit is 32 times this, which is 1600 bytes per second;
     * 30 seconds gives capacity 1500 and a 48000-byte limit.
     */
    public final int capacity;
    public final ByteArrayOutputStream buffer;
    public RecordController listener;
    public final AtomicInteger bufferedBytes = new AtomicInteger(0);
    /**
     * Set by the first chunk and never cleared here, so stop flushes only if audio has ever
     * arrived.
     */
    public boolean hasData = false;
    public AudioCallback callback;

    public void setListener(RecordController listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 10–60 seconds: 5 becomes 10 (a 16000-byte limit) and 90 becomes 60 (96000 bytes).
     */
    public AudioBufferWriter(int maxIntervalSeconds, AudioCallback callback) {
        if (maxIntervalSeconds > 60) {//最长60s的音频buffer
            maxIntervalSeconds = 60;
        } else if (maxIntervalSeconds < 10) {//最短10s的音频buffer
            maxIntervalSeconds = 10;
        }
        this.callback = callback;
        this.capacity = 50 * maxIntervalSeconds;
        this.buffer = new ByteArrayOutputStream(32 * capacity);
    }

    public void stop() {
        Map<String, String> log = new ArrayMap<>();
        log.put("action", "AmrAjxConsumer stop");
        log.put("msg", "prepare call back");
        log.put("buffer length", buffer.size() + "");
        log.put("bufferSize", bufferedBytes + "");
        ServiceLocator2.getService(LogService.class).recordParams(
                "audio_record", log);
        if (bufferedBytes.get() >= 0) {
            if (hasData) {
                notifyJs(buffer.toByteArray(), bufferedBytes.get(), true);
                bufferedBytes.set(0);
                buffer.reset();
            }
        }
    }

    @Override
    public byte[] getData() {
        return buffer.toByteArray();
    }

    @Override
    public void onAudioData(byte[] audioData, int length) {
        hasData = true;
        // A chunk longer than the whole limit falls to the else branch and is still written in
        // full after the flush.
        if (32 * capacity - bufferedBytes.get() >= length) {//字节缓冲区容量足够
            buffer.write(audioData, 0, length);
            bufferedBytes.addAndGet(length);
        } else {//字节缓冲区容量不够
            // A non-final flush calls listener.stop(), so setListener must have been called before
            // the buffer first fills.
            notifyJs(this.buffer.toByteArray(), this.buffer.size(), false);
            buffer.reset();
            buffer.write(audioData, 0, length);
            bufferedBytes.set(length);
        }
    }

    public final void notifyJs(byte[] newAudioData, int dataLength, boolean isStop) {
        Map<String, String> log = new ArrayMap<>();
        log.put("action", "notifyJs");
        log.put("isLast", "" + isStop);
        byte[] bytes = new byte[dataLength];
        System.arraycopy(newAudioData, 0, bytes, 0, dataLength);
        //组建AudioBlock
        int handle = AudioRecordManager.getInstance().getSampleRate();
        AudioBlock frame = AudioRecordManager.getInstance().getFrame(handle);
        if (frame == null) {
            frame = new AudioBlock();
            // Backdates the start by whole seconds of audio: 48000 bytes / 1600 = 30, giving 30000
            // ms before now; under 1600 bytes gives no offset.
            long startTime = TimeUtils2.getCurrentTime() - (dataLength / 1600) * 1000L;
            frame.setStartTime(startTime);
            AudioRecordManager.getInstance().setFrame(handle, frame);
            log.put("newAudioData", "audioData null");
        }
        frame.setData(bytes);
        frame.setEndTime(TimeUtils2.getCurrentTime());
        log.put("handle", "" + handle);
        log.put("startTime", "" + frame.getStartTime());
        log.put("endTime", "" + frame.getEndTime());
        log.put("orderId", AudioRecordManager.getInstance().getSourceTag());
        if (callback != null) {
            log.put("callback", "success");
            callback.callback(handle, isStop);
        }
        if (!isStop) {
            listener.stop();
        }
        ServiceLocator2.getService(LogService.class).recordParams(
                "audio_record", log);
    }
}
