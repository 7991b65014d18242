package unnamed;

/**
 * The data a WebSocket handshake carries. WebSocketClient.onEngineOpen receives it and hands it on
 * as a {@link Keyed}; RequestCallback.onHeaders receives it. No caller reads a member of it.
 */
public interface Entity {
}
