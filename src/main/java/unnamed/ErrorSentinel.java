/*
 * Wraps RxJava's ExceptionHelper so several threads can gather errors into one AtomicReference and
 * one reader later takes them all; after that the reference holds SENTINEL.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicReference;

/** Collects errors into an AtomicReference until it is terminated (ErrorHolder). */
public final class ErrorSentinel {
    /** Stands in the reference once its error has been taken. */
    public static final Throwable SENTINEL = ExceptionHelper.TERMINATED;

    private ErrorSentinel() {
    }

    /** Adds the error (several become a CompositeException); false once terminated. */
    public static boolean addErrorTo(AtomicReference<Throwable> field, Throwable error) {
        // Retries a compare-and-set until the error is stored, combining it with any earlier
        // error; after termination nothing is stored.
        return ExceptionHelper.addThrowable(field, error);
    }

    /** Takes the error and terminates the reference. */
    public static Throwable errorOf(AtomicReference<Throwable> field) {
        // Returns what the reference held: null when no error came, or SENTINEL itself when it was
        // already terminated.
        return ExceptionHelper.terminate(field);
    }
}
