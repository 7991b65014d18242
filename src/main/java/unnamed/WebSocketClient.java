/*
 * Client end of a WebSocket: connect starts a thread that opens a plain or TLS socket, sends the
 * HTTP upgrade handshake and feeds the bytes it reads into WebSocketEngine. A second WriteThread
 * drains the engine's outQueue to the socket. The engine reports open, message, close and error
 * events through the onEngine* callbacks, which forward to the on* methods a subclass implements.
 * openLatch and closeLatch let callers wait for the open and the close. connect refuses to run
 * while connectReadThread is set; reconnect clears it and installs a fresh engine and fresh
 * latches.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

public abstract class WebSocketClient extends AbstractWebSocket implements Runnable, WebSocketCore {
    public Draft draft;
    public WebSocketEngine engine = null;
    public Map<String, String> headers;
    public Thread connectReadThread;
    /**
     * Counted down on open and again in finishClose, so a waiter is released by either outcome.
     */
    public CountDownLatch openLatch = new CountDownLatch(1);
    /**
     * Counted down only in finishClose; closeBlocking waits on it.
     */
    public CountDownLatch closeLatch = new CountDownLatch(1);
    /**
     * Passed to Socket.connect in milliseconds; 0 means no timeout.
     */
    public int connectTimeout = 0;
    public URI uri = null;
    /**
     * May be set before connect to supply a socket; run rejects one that is already closed and
     * skips connect when it is already bound.
     */
    public Socket socket = null;
    /**
     * Used only when run creates the socket itself.
     */
    public Proxy proxy = Proxy.NO_PROXY;
    public OutputStream outputStream;
    /**
     * Set while the writer runs and cleared by WriteThread on exit; closeConnection checks it to
     * decide whether there is anything to close.
     */
    public Thread writeThread;

    public class WriteThread implements Runnable {
        public WriteThread() {
        }

        @Override
        public void run() {
            Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
            try {
                try {
                    while (!Thread.interrupted()) {
                        // take blocks until a frame is queued. Only the first limit() bytes of the
                        // backing array are written, so queued buffers must start at array offset
                        // 0.
                        ByteBuffer buffer = WebSocketClient.this.engine.outQueue.take();
                        WebSocketClient.this.outputStream.write(buffer.array(), 0, buffer.limit());
                        WebSocketClient.this.outputStream.flush();
                    }
                } catch (InterruptedException e) {
                    // Flush the frames that are still queued after the interruption
                    for (ByteBuffer buffer2 : WebSocketClient.this.engine.outQueue) {
                        WebSocketClient.this.outputStream.write(buffer2.array(), 0, buffer2.limit());
                        WebSocketClient.this.outputStream.flush();
                    }
                }
            } catch (IOException e2) {
                // Reports the failure and ends the engine's input stream; the finally block still
                // runs.
                onIOError(e2);
                return;
            } finally {
                // However the loop ends, the socket is closed and writeThread cleared, which also
                // ends the reader's stream.
                closeSocket();
                WebSocketClient.this.writeThread = null;
            }
        }
    }

    @Override
    public final void onWriteDemand(WebSocketCore webSocketCore) {
    }

    /**
     * Defaults to Draft6455 and a connect timeout of 0.
     */
    public WebSocketClient(URI uri3, Map<String, String> map) {
        this(uri3, new Draft6455(), map);
    }

    public WebSocketClient(URI uri3, Draft draft2, Map<String, String> map) {
        this(uri3, draft2, map, 0);
    }

    /**
     * uri and draft are required and throw IllegalArgumentException when null; i becomes
     * connectTimeout, and TCP_NODELAY and address reuse start disabled.
     */
    public WebSocketClient(URI uri3, Draft draft2, Map<String, String> map, int i) {
        if (uri3 == null) {
            throw new IllegalArgumentException();
        } else if (draft2 != null) {
            this.uri = uri3;
            this.draft = draft2;
            this.headers = map;
            this.connectTimeout = i;
            setTcpNoDelay(false);
            setReuseAddr(false);
            this.engine = new WebSocketEngine(this, draft2);
        } else {
            throw new IllegalArgumentException("null as draft is permitted for `WebSocketServer` only!");
        }
    }

    /**
     * Receives the server's handshake response before openLatch is released.
     */
    public abstract void onHandshakeReceived(Keyed handshakeResponse);

    public abstract void onMessage(String str);

    /**
     * Binary frames are ignored unless a subclass overrides this.
     */
    public void onMessageBinary(ByteBuffer byteBuffer) {
    }

    public abstract void onClose(int i, String str, boolean z);

    public void onClosed(int i, String str, boolean z) {
    }

    public void onCloseInitiated(int i, String str) {
    }

    public abstract void onError(Exception exc);

    public boolean isClosing() {
        return this.engine.isClosing();
    }

    public boolean isClosed() {
        return this.engine.isClosed();
    }

    public void send(String str) throws NotYetConnectedException {
        this.engine.send(str);
    }

    @Override
    public void sendFrame(BodyType frame) {
        this.engine.sendFrame(frame);
    }

    /**
     * Does nothing while no writer thread exists, either before connecting or after the writer has
     * exited; otherwise it starts a normal close with code 1000.
     */
    public void closeConnection() {
        if (this.writeThread != null) {
            this.engine.close(1000);
        }
    }

    public void close(int i, String str) {
        this.engine.close(i, str);
    }

    /**
     * Blocks until finishClose counts down closeLatch.
     */
    public void closeBlocking() throws InterruptedException {
        closeConnection();
        this.closeLatch.await();
    }

    /**
     * Starts the connection-lost timer before notifying the subclass, then releases threads
     * waiting for the open.
     */
    @Override
    public final void onEngineOpen(WebSocketCore webSocketCore, Entity handshakedata) {
        startConnectionLostTimer();
        onHandshakeReceived((Keyed) handshakedata);
        this.openLatch.countDown();
    }

    @Override
    public final void onEngineMessage(WebSocketCore webSocketCore, String str) {
        onMessage(str);
    }

    @Override
    public final void onEngineMessageBinary(WebSocketCore webSocketCore, ByteBuffer byteBuffer) {
        onMessageBinary(byteBuffer);
    }

    @Override
    public void onEngineClose(WebSocketCore webSocketCore, int i, String str, boolean z) {
        onClosed(i, str, z);
    }

    @Override
    public void onEngineCloseInitiated(WebSocketCore webSocketCore, int i, String str) {
        onCloseInitiated(i, str);
    }

    /**
     * Called when the engine finishes closing. It stops the timer, interrupts the writer so it
     * flushes the remaining frames and closes the socket, and notifies the subclass. It then
     * releases both latches, so a wait for an open that never happened also returns.
     */
    @Override
    public final void finishClose(WebSocketCore webSocketCore, int i, String str, boolean z) {
        stopConnectionLostTimer();
        Thread thread = this.writeThread;
        if (thread != null) {
            thread.interrupt();
        }
        onClose(i, str, z);
        this.openLatch.countDown();
        this.closeLatch.countDown();
    }

    @Override
    public final void onEngineError(WebSocketCore webSocketCore, Exception exc) {
        onError(exc);
    }

    public final int getPort() {
        int port = this.uri.getPort();
        if (port != -1) {
            return port;
        }
        String scheme = this.uri.getScheme();
        if ("wss".equals(scheme)) {
            return 443;
        }
        if ("ws".equals(scheme)) {
            return 80;
        }
        throw new IllegalArgumentException("unknown scheme: " + scheme);
    }

    public final void sendHandshake() throws InvalidHandshakeException {
        String path = this.uri.getRawPath();
        String query = this.uri.getRawQuery();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        if (query != null) {
            path = path + "?" + query;
        }
        int port = getPort();
        String host = this.uri.getHost() + ((port == 80 || port == 443) ? "" : ":" + port);
        HandshakeRequest handshake = new HandshakeRequest();
        handshake.setPath(path);
        handshake.put("Host", host);
        Map<String, String> map = this.headers;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                handshake.put(entry.getKey(), entry.getValue());
            }
        }
        engine.startHandshake(handshake);
    }

    /**
     * The connection work runs in run on the new thread, so this method returns at once.
     */
    public void connect() {
        if (this.connectReadThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        }
        this.connectReadThread = new Thread(this);
        this.connectReadThread.setName("WebSocketConnectReadThread-" + this.connectReadThread.getId());
        this.connectReadThread.start();
    }

    /**
     * Refuses to run on the writer or the connect/read thread, because it blocks in closeBlocking.
     * After the close it drops both threads and resets the draft and socket. If a step throws, the
     * error is reported and the old engine is closed with 1006, and the latches and engine are
     * left as they were.
     */
    public final void reconnect() {
        Thread current = Thread.currentThread();
        if (current == this.writeThread || current == this.connectReadThread) {
            throw new IllegalStateException("You cannot initialize a reconnect out of the websocket thread. Use reconnect in another thread to insure a successful cleanup.");
        }
        try {
            closeBlocking();
            if (this.writeThread != null) {
                this.writeThread.interrupt();
                this.writeThread = null;
            }
            if (this.connectReadThread != null) {
                this.connectReadThread.interrupt();
                this.connectReadThread = null;
            }
            this.draft.reset();
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception e) {
            onError(e);
            this.engine.closeConnection(1006, e.getMessage());
            return;
        }
        // Fresh latches are needed because a CountDownLatch cannot be reset once it reaches zero.
        this.openLatch = new CountDownLatch(1);
        this.closeLatch = new CountDownLatch(1);
        this.engine = new WebSocketEngine(this, this.draft);
    }

    /**
     * Blocks through the close, then starts a new connection.
     */
    public void restart() {
        reconnect();
        connect();
    }

    /**
     * A failure while closing goes to onEngineError instead of being thrown.
     */
    public final void closeSocket() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException ex) {
            onEngineError(this, ex);
        }
    }

    /**
     * Thread body started by connect. A setup error is reported and closes the engine with code -1
     * before any writer starts.
     */
    @Override
    public void run() {
        InputStream istream;
        try {
            boolean isNewSocket = false;
            // A supplied socket is reused; only a socket created here gets the TLS layer below.
            if (this.socket == null) {
                this.socket = new Socket(this.proxy);
                isNewSocket = true;
            } else if (this.socket.isClosed()) {
                throw new IOException();
            }
            this.socket.setTcpNoDelay(isTcpNoDelay());
            this.socket.setReuseAddress(isReuseAddr());
            if (!this.socket.isBound()) {
                this.socket.connect(new InetSocketAddress(this.uri.getHost(), getPort()), this.connectTimeout);
            }
            // The TLS socket wraps the already connected plain socket with autoClose true. The
            // hostname is checked against the session with the platform's default verifier,
            // because createSocket does not verify it.
            if (isNewSocket && "wss".equals(this.uri.getScheme())) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // The null arguments select the default key managers, trust managers and random
                // source.
                sslContext.init(null, null, null);
                this.socket = sslContext.getSocketFactory().createSocket(this.socket, this.uri.getHost(), getPort(), true);
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(this.uri.getHost(), ((SSLSocket) this.socket).getSession())) {
                    throw new SSLPeerUnverifiedException("hostname not verified: " + this.uri.getHost());
                }
            }
            InputStream istream2 = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            sendHandshake();
            istream = istream2;
        } catch (Exception e3) {
            onEngineError(this.engine, e3);
            this.engine.closeConnection(-1, e3.getMessage());
            return;
        }
        // The writer starts only after setup and sendHandshake have succeeded.
        this.writeThread = new Thread(new WriteThread());
        this.writeThread.start();
        byte[] rawbuffer = new byte[WebSocketEngine.READ_BUFFER_SIZE];
        try {
            // Reads until the engine is closing or closed or the stream returns -1. Each chunk is
            // wrapped without copying and decoded, so the buffer is reused on the next read.
            while (!isClosing() && !isClosed()) {
                int readBytes = istream.read(rawbuffer);
                if (readBytes == -1) {
                    break;
                }
                this.engine.decode(ByteBuffer.wrap(rawbuffer, 0, readBytes));
            }
            // Reached on both normal exits from the loop, so the engine learns that the stream has
            // ended.
            this.engine.onEndOfStream();
        } catch (IOException e) {
            onIOError(e);
        } catch (RuntimeException e2) {
            // Unchecked errors from decoding are reported and close the connection with 1006.
            onError(e2);
            this.engine.closeConnection(1006, e2.getMessage());
        }
        // Cleared only on this path; a setup failure returns earlier and leaves it set.
        this.connectReadThread = null;
    }

    /**
     * SSL failures are also passed to onError, and every I/O error ends the engine's input stream.
     */
    public final void onIOError(IOException ex) {
        if (ex instanceof SSLException) {
            onError(ex);
        }
        this.engine.onEndOfStream();
    }

    /**
     * A client has one connection, its engine.
     */
    @Override
    public Collection<WebSocketCore> getConnections() {
        return Collections.singletonList(this.engine);
    }
}
