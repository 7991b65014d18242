/*
 * Error helpers: rethrow fatal JVM errors through RxJava's check, and throw any throwable without
 * declaring it.
 */
package unnamed;

/** Error helpers of the app's Rx-style classes (Observable, CallbackObserver, RxSchedulerHooks). */
public final class Exceptions {
    private Exceptions() {
    }

    /** Throws errors the JVM can't recover from (VirtualMachineError, LinkageError, ...) at once. */
    public static void throwIfFatal(Throwable t) {
        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(t);
    }

    /** Throws the throwable as it is, checked ones included; never returns. */
    public static void rethrow(Throwable t) {
        // The type argument RuntimeException lets the compiler accept the call without a throws
        // clause; the runtime type of t is unchanged.
        Exceptions.<RuntimeException>sneakyThrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable t) throws E {
        // The cast is unchecked and erased, so nothing is checked at runtime and t is thrown as it
        // is.
        throw (E) t;
    }
}
