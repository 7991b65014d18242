/*
 * Polls a condition while idling the Robolectric main looper, so that callbacks other threads post
 * to it can run and set that condition.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits (at most 60 s, so that only a broken job fails on a busy machine) for work that other threads hand to the main looper, running the looper meanwhile. */
final class MainLooperWait {
    private MainLooperWait() {
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // 6000 rounds of about 10 ms give the 60 s ceiling, and the condition is checked before
        // each round, so work that has already finished returns at once.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
