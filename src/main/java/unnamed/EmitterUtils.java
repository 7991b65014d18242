/*
 * Runs a pull loop between a source's current handler and a data buffer, stopping when no handler
 * is left, no data is left, or a pass makes no progress.
 */
package unnamed;

/**
 * Hands data to a source's handlers.
 */
public final class EmitterUtils {
    private EmitterUtils() {
    }

    /**
     * Gives data to source's handler for as long as data is left and a handler takes some of it.
     * A handler may put another handler in its place while it runs; the rest then goes to that
     * one. Data no handler takes stays in data.
     */
    public static void emitAll(StreamInputSink source, StreamOutputSink data) {
        DataHandler handler;
        int remaining;
        // remaining is read before each pass. For example, with 10 units and a handler that takes
        // 4, the count falls to 6 and the loop goes on.
        while ((handler = source.getDataHandler()) != null && (remaining = data.remaining()) > 0) {
            handler.onDataAvailable(source, data);
            // A pass that takes nothing still continues if the handler replaced itself, so the new
            // handler gets its turn; otherwise the loop stops rather than spinning on an idle
            // handler.
            if (remaining == data.remaining() && handler == source.getDataHandler()) {
                break;
            }
        }
    }
}
