package unnamed;

import java.nio.ByteBuffer;

/**
 * Declares the callbacks a WebSocketCore reports through for one request: start, partial and full
 * responses, body chunks and data, headers, failures, errors, status updates, redirects and raw
 * byte buffers. onPrepare alone returns a value, a PreparedResponse built from a Draft and the
 * request, and it, onPartial and onResponse may throw DataException.
 */
public interface RequestCallback {
    void onStart(WebSocketCore core);

    void onPartial(WebSocketCore core, MessageData response, Keyed version) throws DataException;

    void onResponse(WebSocketCore core, MessageData response) throws DataException;

    void onChunk(WebSocketCore core, BodyType body);

    void onData(WebSocketCore core, BodyType body);

    void onHeaders(WebSocketCore core, Entity entity);

    void onFailure(WebSocketCore core, int statusCode, String errorMsg);

    void onError(WebSocketCore core, Exception exception);

    void onStatus(WebSocketCore core, int statusCode, String statusText, boolean internal);

    void onStatusChanged(WebSocketCore core, int statusCode, String statusText, boolean internal);

    PreparedResponse onPrepare(WebSocketCore core, Draft draft, MessageData request) throws DataException;

    void onRedirect(WebSocketCore core, String url);

    void onBytes(WebSocketCore core, ByteBuffer buffer);
}
