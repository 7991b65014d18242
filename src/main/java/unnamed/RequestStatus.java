/*
 * Constant holder with no instances: three status codes and a single accepted status value.
 */
package unnamed;

/**
 * Outcome values kept in a request's stats.
 */
public final class RequestStatus {
    public static final int UNKNOWN = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    /** A status outside 200..399 that still counts as success. */
    public static final int ACCEPTED_CODE = 304;

    private RequestStatus() {
    }
}
