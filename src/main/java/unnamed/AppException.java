/*
 * Checked exception that carries only a text message, with no cause attached.
 */
package unnamed;

public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

}
