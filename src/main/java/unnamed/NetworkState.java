/*
 * Collapses NetworkType into four states. The three mobile generations become MOBILE, and UNKNOWN
 * stays UNKNOWN.
 */
package unnamed;

/**
 * The network state the request service tells its listeners: none, Wi-Fi, mobile, or connected
 * some other way.
 */
public enum NetworkState {
    NONE,
    WIFI,
    MOBILE,
    UNKNOWN;

    public static NetworkState of(NetworkType type) {
        // The type must not be null, since a switch on a null enum throws NullPointerException.
        switch (type) {
            case NONE:
                return NONE;
            case WIFI:
                return WIFI;
            case G2:
            case G3:
            case G4:
                return MOBILE;
            default:
                return UNKNOWN;
        }
    }
}
