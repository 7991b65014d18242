/*
 * Listener base whose attach and visibility hooks are empty, for subclasses to override.
 */
package unnamed;

import android.content.Context;

public class MapLifecycleListener {
    public void onAttach(Context context) {
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
