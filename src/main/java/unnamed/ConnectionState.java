/*
 * Connection lifecycle states, each carrying a numeric code from 0 to 4.
 */
package unnamed;

public enum ConnectionState {
    UNCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    AUTHING(3),
    AUTHED(4);

    public final int code;

    private ConnectionState(int val) {
        this.code = val;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Unknown codes, including negative ones, map to UNCONNECTED, the same as 0.
     */
    public static ConnectionState fromCode(int code) {
        switch(code) {
            case 0:
            default:
                return UNCONNECTED;
            case 1:
                return CONNECTING;
            case 2:
                return CONNECTED;
            case 3:
                return AUTHING;
            case 4:
                return AUTHED;
        }
    }
}
