/*
 * Turns a caught exception into a replacement Promise, or throws.
 */
package unnamed;

public interface ExceptionMapper<T> {
    Promise<T> mapException(Exception e) throws Exception;

}
