/*
 * A push callback for stream sinks: a source calls onDataAvailable with itself and its buffered
 * data, and FormatError is the end handler that discards input by closing that data.
 */
package unnamed;

/**
 * Receives the data a {@link StreamInputSink} emits. A handler takes what it needs out of data;
 * whatever it leaves there goes on to the source's next handler.
 */
public interface DataHandler {
    void onDataAvailable(StreamInputSink source, StreamOutputSink data);

    /**
     * The handler a source gets once its data can no longer be read (e.g. a stream that is not
     * gzip): it drops everything it is given.
     */
    class FormatError implements DataHandler {
        @Override
        public void onDataAvailable(StreamInputSink source, StreamOutputSink data) {
            data.close();
        }
    }
}
