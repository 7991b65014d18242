/*
 * Exposes the app's own link scheme, the value of UriConstants.APP_SCHEME.
 */
package unnamed;

/**
 * The scheme that the main screen routes internally instead of starting an activity.
 */
public final class SchemeConfig {
    private SchemeConfig() {
    }

    public static String getScheme() {
        return UriConstants.APP_SCHEME;
    }
}
