/*
 * Generic callback that receives an exception together with its source object and request object.
 */
package unnamed;

public interface ErrorHandler<S, T> {

    void handleError(Exception e, S source, T request);

}
