package unnamed;

/**
 * Hears the answer to an uploaded alarm event (the same answer as ActionLogCallback).
 */
public interface ReportCallback extends ActionLogCallback {
}
