package unnamed;

/**
 * Hears the answer to an event the analytics service sent (the same answer as LogCallback).
 */
public interface AnalyticsCallback extends LogCallback {
}
