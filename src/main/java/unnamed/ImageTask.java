/*
 * A Runnable that the pool can order by priority before running it.
 */
package unnamed;

/** A queued image job that tells the pool how urgent it is. */
public interface ImageTask extends Runnable {
    ImageManager.Priority getPriority();
}
