/*
 * inflateInput must be called before data can flow. From then on the input feeds onDataAvailable
 * and its end reaches onCompleted, while close and the charset are passed back to the input.
 * Readers attach through setDataHandler and setEndCallback.
 */
package unnamed;

/**
 * Sits between a source and its reader: it takes the source's data and end, and hands on what
 * it makes of them as a source of its own. As it is, it passes data on unchanged; subclasses
 * change it in onDataAvailable.
 */
public class FilteredEmitter implements StreamInputSink, DataHandler {
    private StreamInputSink source;
    private DataHandler dataHandler;
    private ErrorListener2 endCallback;
    private boolean ended;

    /**
     * Takes input's data and end from now on.
     */
    public void inflateInput(StreamInputSink input) {
        this.source = input;
        // Replaces any handler the input already had, so the input's data comes only to this
        // emitter.
        input.setDataHandler(this);
        input.setEndCallback(new ErrorListener2() {
            @Override
            public void onCompleted(Exception e) {
                FilteredEmitter.this.onCompleted(e);
            }
        });
    }

    @Override
    public void onDataAvailable(StreamInputSink source, StreamOutputSink data) {
        EmitterUtils.emitAll(this, data);
    }

    /**
     * Ends this stream: the end callback hears it once, with null or the error.
     */
    public void onCompleted(Exception e) {
        // Only the first end counts. A later error after a normal end is dropped, and an end
        // reached while no callback is set is not repeated to a callback set afterwards.
        if (ended) {
            return;
        }
        ended = true;
        if (endCallback != null) {
            endCallback.onCompleted(e);
        }
    }

    @Override
    public void setDataHandler(DataHandler handler) {
        this.dataHandler = handler;
    }

    @Override
    public DataHandler getDataHandler() {
        return dataHandler;
    }

    @Override
    public void setEndCallback(ErrorListener2 callback) {
        this.endCallback = callback;
    }

    @Override
    public void close() {
        // Before inflateInput there is no input, and close does nothing.
        if (source != null) {
            source.close();
        }
    }

    @Override
    public String getCharsetName() {
        return source != null ? source.getCharsetName() : null;
    }
}
