/*
 * Frame callback for a WebSocket endpoint, plus enums for its role and its connection lifecycle
 * states.
 */
package unnamed;

public interface WebSocketCore {

    void onFrame(BodyType frame);

    enum Role {
        CLIENT,
        SERVER
    }

    enum ReadyState {
        NOT_YET_CONNECTED,
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSED
    }
}
