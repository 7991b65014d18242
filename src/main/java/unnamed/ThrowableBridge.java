/*
 * Singleton indirection to Throwable.addSuppressed, which throws when exception is null or is
 * cause itself.
 */
package unnamed;

/** What the platform does for ExceptionsKt: on the JVM, Throwable.addSuppressed. */
public class ThrowableBridge {
    public static final ThrowableBridge instance = new ThrowableBridge();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
