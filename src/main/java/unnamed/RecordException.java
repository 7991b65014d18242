/*
 * Checked exception carrying an int code beside its message or cause; toString prints the code and
 * the message together.
 */
package unnamed;

/**
 * A failure of audio recording or playback, with its error code (e.g. -6 file not found, -9 I/O,
 * -10 unsupported task).
 */
public class RecordException extends Exception {
    public final int code;

    public RecordException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * With this constructor, getMessage returns the cause's toString, or null when the cause is
     * null.
     */
    public RecordException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RecordException{code=" + code + ", " + getMessage() + "}";
    }
}
