/*
 * Checked exception that wraps a cause together with a message.
 */
package unnamed;

public class ServiceException extends Exception {
    public ServiceException(String message, Exception src) {
        super(message, src);
    }
}
