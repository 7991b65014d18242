/*
 * Hands out the OaidSource in use: each create call returns a new OaidProvider, whatever context
 * is passed.
 */
package unnamed;

import android.content.Context;

/** The OaidSource DeviceIdHelper reads the device's OAID through. */
public final class OaidSourceFactory {
    private OaidSourceFactory() {
    }

    public static OaidSource create(Context context) {
        return new OaidProvider();
    }
}
