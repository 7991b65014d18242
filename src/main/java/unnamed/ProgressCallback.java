package unnamed;

/**
 * The progress callback a ProgressHost supplies.
 */
public interface ProgressCallback {
}
