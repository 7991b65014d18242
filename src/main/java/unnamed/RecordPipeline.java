/*
 * PCM consumer that, between start and stop, copies each read into the encoder's buffer, encodes
 * it into the shared frame array and forwards the encoded bytes.
 */
package unnamed;

/**
 * First PCM listener of a recording: encodes each 160-sample read to one AMR-NB 12.2k frame and
 * passes the frame on to the buffer writer. Reads arriving before start or after stop are dropped.
 */
public class RecordPipeline implements PcmConsumer {
    public final AmrFrameEncoder encoder = new AmrFrameEncoder();
    /** One MR122 frame: header byte plus 31 payload bytes. */
    public final byte[] frame = new byte[32];
    public AudioConsumer bufferWriter;
    public RecordEngine recordEngine;
    public volatile boolean running;

    public void setBufferWriter(AudioConsumer bufferWriter) {
        this.bufferWriter = bufferWriter;
    }

    public void setRecordEngine(RecordEngine recordEngine) {
        this.recordEngine = recordEngine;
    }

    public void start() {
        encoder.init();
        running = true;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void onPcmData(short[] data, int length) {
        if (!running || bufferWriter == null) {
            return;
        }
        // Holding the encoder's lock keeps two reads from filling its buffer and the frame array
        // at once.
        synchronized (encoder) {
            Codec.SampleBuffer in = encoder.getBuffer();
            // Samples past the buffer's length are dropped; for example a 200-sample read into a
            // buffer of 160 encodes only the first 160.
            int size = Math.min(length, in.length);
            System.arraycopy(data, 0, in.shortData, 0, size);
            in.position = size;
            int encoded = encoder.process(in, frame);
            if (encoded > 0) {
                // The same frame array is overwritten by the next read, so the writer sees these
                // bytes only until then.
                bufferWriter.onAudioData(frame, encoded);
            }
        }
    }
}
