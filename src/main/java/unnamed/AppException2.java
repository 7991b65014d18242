/*
 * A checked exception that carries only a detail message, with no cause and no extra fields.
 */
package unnamed;

public class AppException2 extends Exception {

    public AppException2(String detailMessage) {
        super(detailMessage);
    }
}
