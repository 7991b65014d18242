/*
 * Cuts a pushed byte stream into framed pieces. The reader registers itself as the source's data
 * handler and moves each delivery into its own pending sink. It then serves a FIFO queue of
 * requests: a fixed-size array to a ChunkCallback, or a marker-terminated sink to a DataHandler. A
 * request is served only once enough bytes, or the marker, have arrived, so one piece may span
 * several deliveries. When the queue runs dry, leftover bytes go back into the sink that delivered
 * them.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Takes over a source's data and hands it out in the pieces asked for, one request after the
 * other: a fixed number of bytes, or everything up to a marker byte. Once no request is left, the
 * data not handed out goes back to the source's next handler.
 */
public class StreamChunkReader implements DataHandler {

    public interface ChunkCallback<T> {
        void onChunk(T chunk);
    }

    private final StreamInputSink source;
    /**
     * Bytes received but not yet handed out; they carry over between deliveries while a request is
     * still waiting.
     */
    private final StreamOutputSink pending = new StreamOutputSink();
    /**
     * Holds ChunkRequest and UntilRequest objects in the order asked for; only the head is ever
     * served.
     */
    private final ArrayDeque<Object> requests = new ArrayDeque<>();

    private static final class ChunkRequest {
        final int length;
        final ChunkCallback<byte[]> callback;

        ChunkRequest(int length, ChunkCallback<byte[]> callback) {
            this.length = length;
            this.callback = callback;
        }
    }

    private static final class UntilRequest {
        final byte marker;
        final DataHandler handler;

        UntilRequest(byte marker, DataHandler handler) {
            this.marker = marker;
            this.handler = handler;
        }
    }

    public StreamChunkReader(StreamInputSink source) {
        this.source = source;
        // Registering here means the reader takes deliveries from construction on, so requests
        // should be queued before the source starts pushing.
        source.setDataHandler(this);
    }

    /** Asks for the next length bytes, as one array. */
    public StreamChunkReader readChunk(int length, ChunkCallback<byte[]> callback) {
        requests.add(new ChunkRequest(length, callback));
        return this;
    }

    /** Asks for the bytes up to and including the next marker byte, in one piece. */
    public StreamChunkReader readUntil(byte marker, DataHandler handler) {
        requests.add(new UntilRequest(marker, handler));
        return this;
    }

    @Override
    public void onDataAvailable(StreamInputSink emitter, StreamOutputSink data) {
        data.drainInto(pending);
        // A callback may add the next request while this loop runs.
        while (!requests.isEmpty()) {
            Object request = requests.peek();
            if (request instanceof ChunkRequest) {
                ChunkRequest chunkRequest = (ChunkRequest) request;
                // The head waits for more data rather than taking a short chunk: asking for 4
                // bytes with 3 pending breaks out and keeps all 3.
                if (pending.remaining() < chunkRequest.length) {
                    break;
                }
                requests.poll();
                byte[] chunk = new byte[chunkRequest.length];
                pending.get(chunk);
                chunkRequest.callback.onChunk(chunk);
            } else {
                UntilRequest untilRequest = (UntilRequest) request;
                // The marker is counted into the piece: with the marker at index 3, index + 1 = 4
                // bytes go to the handler.
                int index = pending.indexOf(untilRequest.marker);
                if (index < 0) {
                    break;
                }
                requests.poll();
                StreamOutputSink field = new StreamOutputSink();
                pending.get(field, index + 1);
                untilRequest.handler.onDataAvailable(source, field);
            }
        }
        if (requests.isEmpty()) {
            pending.drainInto(data);
        }
    }
}
