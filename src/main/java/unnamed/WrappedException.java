/*
 * Checked exception holding a message and a cause, adding nothing else.
 */
package unnamed;

public class WrappedException extends Exception {
    public WrappedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
