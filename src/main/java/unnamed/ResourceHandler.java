package unnamed;

/**
 * The trace module's extra (resource perf) config; it has no settings of its own yet.
 */
public interface ResourceHandler {
}
