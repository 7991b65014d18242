/*
 * The close code travels with the message so the catcher can close the connection with it. The
 * code is stored as given, unchecked.
 */
package unnamed;

/**
 * A frame whose data breaks the protocol; closeCode is the WebSocket close code to answer with
 * (e.g. 1007 for text that is not UTF-8).
 */
public class FrameDataException extends Exception {
    private final int closeCode;

    public FrameDataException(int closeCode, String message) {
        super(message);
        this.closeCode = closeCode;
    }

    public int getCloseCode() {
        return closeCode;
    }
}
