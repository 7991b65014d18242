package unnamed;

/**
 * Checked exception carrying only a message, with no cause or extra fields.
 */
public class ProcessException extends Exception {
    public ProcessException(String msg) {
        super(msg);
    }
}
