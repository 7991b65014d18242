/*
 * Pairs each network kind with a numeric id and a lowercase label. The ids do not follow speed:
 * WIFI is 4 and G4 is 5.
 */
package unnamed;

/**
 * The kind of network the device is on. The value is what the request service's getNetworkType
 * reports (4 is Wi-Fi).
 */
public enum NetworkType {
    NONE(0, "none"),
    UNKNOWN(1, "unknown"),
    G2(2, "2g"),
    G3(3, "3g"),
    WIFI(4, "wifi"),
    G4(5, "4g");

    /**
     * The number that getNetworkTypeId and getNetworkClass return.
     */
    public final int value;
    public final String label;

    NetworkType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
