package unnamed;

/**
 * Hears the answer to an event the log service sent (the same answer as ActionLogCallback).
 */
public interface LogCallback extends ReportCallback {
}
