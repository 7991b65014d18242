/*
 * Contract for forwarding a body a page submits, with a Context hook that does nothing by default.
 */
package unnamed;

import android.content.Context;

/**
 * Reports a body an H5 page submits (JS action "submitBody"), given as JSON text.
 */
public interface EventReporter3 {
    void report(String body);

    /**
     * The security manager hands its context over when it turns its cloud or speech part off; the
     * app's reporter works without one.
     */
    default void bindContext(Context context) {
    }
}
