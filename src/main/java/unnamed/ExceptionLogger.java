/*
 * Hands a throwable to the app logger's stack trace output.
 */
package unnamed;

/**
 * Logs a caught exception with its stack trace.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable e) {
        Logger2.logStackTrace(e);
    }
}
