package unnamed;

/**
 * Reports a body an H5 page submits (JS action "submitBody"), given as JSON text.
 */
public interface EventReporter3 {
    void report(String body);
}
