/*
 * Client side of a WebSocket running over an existing Connection. addWebSocketHeaders fills in the
 * upgrade request, and createClient checks the 101 reply and wraps its connection. startReading
 * then installs a WebSocketReader that turns incoming data into callbacks. Outgoing text and
 * binary frames are built by that reader and written by FrameWriter on the connection's event
 * loop. Incoming binary payloads go through queueFrame, which emits as much as the transport takes
 * and keeps the rest in pendingFrames. Most lifecycle calls pass straight to the Connection.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.UUID;

public class WebSocketClientImpl implements WebSocket {
    public Listener listener = null;
    public ErrorListener2 errorListener;
    public WebSocketReader messageHandler;
    public Connection transport;
    public DataHandler draft;
    /**
     * Null while nothing is waiting. It becomes a list only when a frame could not be fully
     * emitted and goes back to null once drained, so null means the output is not backed up.
     */
    public LinkedList<StreamOutputSink> pendingFrames = null;
    public FrameWriter frameSender;

    public WebSocketClientImpl(Connection connection) {
        this.transport = connection;
        this.frameSender = new FrameWriter(connection);
    }

    public static OwnerListener getOwnerListener(WebSocketClientImpl client) {
        return null;
    }

    public static void forwardFrame(WebSocketClientImpl client, StreamOutputSink frame) {
        client.queueFrame(frame);
    }

    public static Connection getTransport(WebSocketClientImpl client) {
        return client.transport;
    }

    public static void addWebSocketHeaders(BaseRequest3 request, String... protocols) {
        HttpHeaders2 headers = request.getHeaders();
        // The key is 16 random bytes from a UUID, Base64-encoded with flag 2 (NO_WRAP) so no line
        // break gets into the header value. createClient later checks the server's accept value
        // against this key.
        String secKey = Base64.encodeToString(uuidToBytes(UUID.randomUUID()), 2);
        headers.addHeader("Sec-WebSocket-Version", "13");
        headers.addHeader("Sec-WebSocket-Key", secKey);
        headers.addHeader("Sec-WebSocket-Extensions", "x-webkit-deflate-frame");
        headers.addHeader("Connection", "Upgrade");
        headers.addHeader("Upgrade", "websocket");
        if (protocols != null) {
            for (String protocol : protocols) {
                headers.setHeader("Sec-WebSocket-Protocol", protocol);
            }
        }

        headers.addHeader("Pragma", "no-cache");
        headers.addHeader("Cache-Control", "no-cache");
        // A default browser User-Agent is added only when the request has none.
        if (TextUtils.isEmpty(request.getHeaders().getHeader("User-Agent"))) {
            request.getHeaders().addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.15 Safari/537.36");
        }

    }

    public static CloseListener getCloseListener(WebSocketClientImpl client) {
        return null;
    }

    /**
     * Writes the most significant and then the least significant 64 bits into 16 bytes, in
     * ByteBuffer's default big-endian order.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        byte[] bytes = new byte[16];
        long[] bits = new long[]{uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()};
        ByteBuffer.wrap(bytes).asLongBuffer().put(bits);
        return bytes;
    }

    /**
     * Returns null unless the response exists and has status 101, an Upgrade header equal to
     * "websocket" ignoring case, and a Sec-WebSocket-Accept header. The request must also carry a
     * key whose hash equals that accept value.
     */
    public static WebSocket createClient(HttpHeaders2 headers, Response response) {
        if (response == null) {
            return null;
        } else if (response.getResponseCode() != 101) {
            return null;
        } else if (!"websocket".equalsIgnoreCase(response.getHeaders().getHeader("Upgrade"))) {
            return null;
        } else {
            String accept = response.getHeaders().getHeader("Sec-WebSocket-Accept");
            if (accept == null) {
                return null;
            } else {
                String key = headers.getHeader("Sec-WebSocket-Key");
                if (key == null) {
                    return null;
                } else if (!accept.equalsIgnoreCase(sha1Base64(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").trim())) {
                    // The accept value must be Base64(SHA-1(key + handshake GUID))
                    return null;
                } else {
                    String extensions = headers.getHeader("Sec-WebSocket-Extensions");
                    // Deflate is decided from the request headers alone and is on only for the
                    // exact value x-webkit-deflate-frame.
                    boolean deflate = extensions != null && extensions.equals("x-webkit-deflate-frame");
                    WebSocketClientImpl client = new WebSocketClientImpl(response.getConnection());
                    response.getHeaders().getHeader("Sec-WebSocket-Protocol");
                    client.startReading(true, deflate);
                    return client;
                }
            }
        }
    }

    public static String sha1Base64(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 uses one byte per character, so str.length() equals the number of bytes
            // hashed. Any exception returns null.
            digest.update(str.getBytes("iso-8859-1"), 0, str.length());
            byte[] hash = digest.digest();
            return Base64.encodeToString(hash, 2);
        } catch (Exception e) {
            return null;
        }
    }

    public static Listener getListener(WebSocketClientImpl client) {
        return client.listener;
    }

    @Override
    public void sendText(final String text) {
        // Posted to the connection's event loop, so framing and writing happen there later.
        // messageHandler must already be set by startReading when it runs.
        this.getThreadPool().post(new Runnable() {
            @Override
            public void run() {
                WebSocketClientImpl.this.frameSender.write(new StreamOutputSink(WebSocketClientImpl.this.messageHandler.frameText(text)));
            }
        });
    }

    @Override
    public void close() {
        this.transport.close();
    }

    @Override
    public void reset() {
        this.transport.reset();
    }

    @Override
    public boolean isBusy() {
        return this.transport.isBusy();
    }

    @Override
    public boolean isOpen() {
        return this.transport.isOpen();
    }

    @Override
    public void connect(ErrorListener2 errorListener) {
        this.transport.connect(errorListener);
    }

    @Override
    public void disconnect() {
        this.transport.disconnect();
    }

    @Override
    public DataHandler getDraft() {
        return this.draft;
    }

    @Override
    public void setConnectListener(ErrorListener2 errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void sendFrameBytes(StreamOutputSink streamOutputSink) {
        // Flattens the sink into one array and sends it as a binary frame through sendBytes.
        this.sendBytes(streamOutputSink.getAllBytes());
    }

    @Override
    public void sendFrame(WriteListener writeListener) {
        frameSender.setWriteListener(writeListener);
    }

    @Override
    public EventLoop getThreadPool() {
        return this.transport.getThreadPool();
    }

    @Override
    public void setDraft(DataHandler draitems) {
        this.draft = draitems;
    }

    @Override
    public String getLocalAddress() {
        return null;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendBytes(final byte[] bytes) {
        WebSocketClientImpl.this.getThreadPool().post(new Runnable() {
            @Override
            public void run() {
                WebSocketClientImpl.this.frameSender.write(new StreamOutputSink(WebSocketClientImpl.this.messageHandler.frameBinary(bytes)));
            }
        });
    }

    public final void startReading(boolean isClient, boolean deflate) {
        // The reader closes the transport on close and passes binary payloads to queueFrame. Text
        // goes to the listener's onMessage when a listener is set. Bytes the reader asks to send
        // go to FrameWriter, and errors go to the listener set by setConnectListener.
        this.messageHandler = new WebSocketReader(this.transport) {

            @Override
            public void onClose(int reasonCode, String reason) {
                WebSocketClientImpl.getTransport(WebSocketClientImpl.this).close();
            }

            @Override
            public void onBinary(byte[] bytes) {
                WebSocketClientImpl.forwardFrame(WebSocketClientImpl.this, new StreamOutputSink(bytes));
            }

            @Override
            public void onText(String line) {
                Listener listener = WebSocketClientImpl.getListener(WebSocketClientImpl.this);
                if (listener != null) {
                    listener.onMessage(line);
                }

            }

            @Override
            public void onSendBytes(byte[] bytes) {
                frameSender.write(new StreamOutputSink(bytes));
            }

            @Override
            public void onCloseMessage(String transferEncoding) {
                WebSocketClientImpl.getCloseListener(WebSocketClientImpl.this);
            }

            @Override
            public void onOwnerMessage(String transferEncoding) {
                WebSocketClientImpl.getOwnerListener(WebSocketClientImpl.this);
            }

            @Override
            public void onError(Exception e) {
                ErrorListener2 listener = WebSocketClientImpl.this.errorListener;
                if (listener != null) {
                    listener.onError(e);
                }

            }
        };
        this.messageHandler.setClient(isClient);
        this.messageHandler.setDeflate(deflate);
        if (this.transport.isBusy()) {
            this.transport.reset();
        }

    }

    /**
     * Example with no backlog: the frame is emitted, and if 10 bytes remain, a new list is made
     * holding it. Later frames are added to the end of the list, and the loop emits from its head
     * while the transport is not busy.
     */
    public final void queueFrame(StreamOutputSink frame) {
        if (this.pendingFrames == null) {
            StreamUtils.emitAll(this, frame);
            if (frame.remaining() > 0) {
                this.pendingFrames = new LinkedList();
                this.pendingFrames.add(frame);
            }

        } else {
            this.pendingFrames.add(frame);
            while (!this.isBusy() && !this.pendingFrames.isEmpty()) {
                StreamOutputSink pending = this.pendingFrames.remove();
                StreamUtils.emitAll(this, pending);
                if (pending.remaining() > 0) {
                    // A frame that is only partly written goes back to the head, so frames leave
                    // in order and none is split out of turn.
                    this.pendingFrames.add(0, pending);
                }
            }

            if (this.pendingFrames.size() == 0) {
                this.pendingFrames = null;
            }

        }
    }

}
