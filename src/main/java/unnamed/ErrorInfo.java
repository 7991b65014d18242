package unnamed;

/**
 * The details of an error that ErrorListener and TypedCallback hand on with it. No caller reads a
 * member of it.
 */
public interface ErrorInfo {
}
