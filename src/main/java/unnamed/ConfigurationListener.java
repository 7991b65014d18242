package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Callback contract for objects that supply a Context and react when the device Configuration
 * changes.
 */
public interface ConfigurationListener {
    Context getContext();

    void onConfigurationChanged(Configuration config);
}
