/*
 * A frame starts with an empty payload. Only the three control kinds are limited in size; other
 * kinds pass onPrepare at any length.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * One WebSocket frame of a given kind and its payload; onPrepare checks it before it is sent or
 * after it is read.
 */
public class BaseRequest implements BodyType {
    private final Kind kind;
    /**
     * An empty buffer, so a frame with no payload set passes the check.
     */
    private ByteBuffer payload = ByteBuffer.allocate(0);

    public BaseRequest(Kind kind) {
        this.kind = kind;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
    }

    /**
     * A control frame (ping, pong, close) may carry at most 125 bytes (RFC 6455, 5.5).
     */
    public void onPrepare() throws FrameDataException {
        boolean control = kind == Kind.PING || kind == Kind.PONG || kind == Kind.CLOSING;
        // remaining counts the bytes from position to limit, so a buffer that is already partly
        // read counts less.
        if (control && payload.remaining() > 125) {
            // 1002 is the WebSocket close code for a protocol error.
            throw new FrameDataException(1002, "Control frame payload longer than 125 bytes");
        }
    }
}
