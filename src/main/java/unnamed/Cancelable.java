/*
 * Contract for work that can be cancelled and asked whether it was cancelled or is finished.
 */
package unnamed;

public interface Cancelable {

    boolean cancel();

    boolean isCancelled();

    boolean isDone();

}
