/*
 * A read-only view of the session for request code. AccountSession backs it with ServiceConfig,
 * the app config and the device id service, reading them again on each call.
 */
package unnamed;

/**
 * The signed-in driver's session: the session id that requests carry and sign with, and the
 * public key their signature is encrypted with.
 */
public interface AccountSessionManager {
    String getSessionId();

    String getPublicKey();

    String getChannelId();

    /** The app key: a JSON text of the app's settings (e.g. "productId"). */
    String getAppKey();

    String getDeviceId();

    String getUserId();

    String getPushToken();

    /** Whether the app runs as the one-app build (HostConfig sends it as "isOneApp"). */
    boolean isFeatureEnabled();

    /** Signed in while the app's config holds a login token. */
    boolean isLoggedIn();

    /** The login token from the app's config, "" when signed out. */
    String getUserToken();
}
