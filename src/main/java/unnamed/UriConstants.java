package unnamed;

/**
 * Uri parts of the app's own links.
 */
public final class UriConstants {
    /** The scheme of the app's own links (opened inside the app, not as activities). */
    public static final String APP_SCHEME = "brinomexdriver";

    private UriConstants() {
    }
}
