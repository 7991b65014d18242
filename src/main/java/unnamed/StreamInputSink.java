/*
 * Contract for a push-style byte source with a settable data handler, an end callback, close and
 * an optional charset.
 */
package unnamed;

/**
 * A source of data that pushes what it has to its {@link DataHandler} and reports its end to its
 * end callback.
 */
public interface StreamInputSink {
    void setDataHandler(DataHandler handler);

    DataHandler getDataHandler();

    void setEndCallback(ErrorListener2 callback);

    void close();

    /**
     * The charset the data is in, or null if the source does not know it.
     */
    String getCharsetName();
}
