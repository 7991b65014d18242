/*
 * setAddress stores the target, and createSocket opens a new connection to it on each call. Both
 * methods share one lock, so an address change never overlaps a connect in progress.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects to the vehicle device's file socket at the address SocketServer is given.
 */
public final class SocketClient {
    private static final SocketClient INSTANCE = new SocketClient();
    /**
     * Ten seconds; a connect not finished by then fails with an exception, and createSocket
     * returns null.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private String host;
    private int port;

    public static SocketClient getInstance() {
        return INSTANCE;
    }

    public synchronized void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** A connected socket, or null when no address is set or the connection fails. */
    public synchronized Socket createSocket() {
        // An unset or empty host gives null before any socket is made.
        if (host == null || host.isEmpty()) {
            return null;
        }
        // The lock is held through the whole connect, so concurrent callers wait their turn, each
        // for up to the timeout.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return socket;
        } catch (IOException e) {
            LogHelper2.error("SocketClient", "createSocket() " + host + ":" + port + " " + e);
            try {
                // Closed on failure so the unconnected socket releases its resources; a close
                // error is ignored, since null is returned either way.
                socket.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }
}
