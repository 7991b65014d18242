/*
 * Holds a recording's settings in public fields filled by setters, with a running flag that start
 * sets and stop clears.
 */
package unnamed;

/**
 * Per-recording settings a page gives through AudioRecordManager (position, sample offset, buffer
 * duration, duration settings), kept for the recording's lifetime. AudioBufferWriter reports each
 * full buffer it hands on through stop(), which ends the engine's current run.
 */
public class RecordEngine implements RecordController {
    public final AjxContext ajxContext;
    public AudioConsumer bufferWriter;
    public DurationProvider config;
    /**
     * Volatile, so a stop written on one thread is seen by readers on another.
     */
    public volatile boolean running;
    public long location;
    public long sampleOffset;
    public long bufferDuration;

    public RecordEngine(AjxContext ajxContext) {
        this.ajxContext = ajxContext;
    }

    public void setBufferWriter(AudioConsumer bufferWriter) {
        this.bufferWriter = bufferWriter;
    }

    public void setConfig(DurationProvider config) {
        this.config = config;
    }

    /**
     * Only sets the flag; nothing here starts capture or reads the other settings.
     */
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    /**
     * Stores the position as given; no range is checked.
     */
    public void seek(long location) {
        this.location = location;
    }

    public void setSampleOffset(long sampleOffset) {
        this.sampleOffset = sampleOffset;
    }

    public void setBufferDuration(long bufferDuration) {
        this.bufferDuration = bufferDuration;
    }
}
