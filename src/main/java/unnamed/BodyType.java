/*
 * Lists the kinds a WebSocket frame can have, one constant for each opcode a frame carries.
 */
package unnamed;

/** A WebSocket frame as the socket hands it on (WebSocketCore.onFrame); its kind is its opcode. */
public interface BodyType {
    enum Kind {
        CONTINUOUS,
        TEXT,
        BINARY,
        PING,
        PONG,
        CLOSING
    }
}
