// Stand-in for the device vendors' identifier service (the MSA alliance OAID SDK), which is not
// served here: init answers INIT_ERROR_DEVICE_NOSUPPORT, the device counts as unsupported and no
// id is given.
package unnamed;

import android.content.Context;

public class OaidHelper {
    public static final int INIT_OK = 1;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 0;

    /** Receives the id once the vendor service has it. */
    public interface Listener {
        void onOaid(String oaid);
    }

    /** Connects to the vendor service; {@link #INIT_OK} when the device supports OAID. */
    public int init(Context context, Listener listener) {
        return isSupported() ? INIT_OK : INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static boolean isSupported() {
        return false;
    }

    public String getOaid() {
        return null;
    }

    public static String getOaid(Context context) {
        return isSupported() ? new OaidHelper().getOaid() : null;
    }
}
