package unnamed;

/**
 * A LogPolicy's custom filter of log output.
 */
public interface LogFilter {
}
