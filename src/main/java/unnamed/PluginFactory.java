/*
 * Thin entry points that look up a plugin or a service by name, returning null without a lookup
 * when the context is null.
 */
package unnamed;

import android.content.Context;

public class PluginFactory {
    public static String getDefaultName() {
        return null;
    }

    public static DataReporter getPlugin(Context context, String name) {
        return context != null ? PluginLoader.loadPlugin(context, name) : null;
    }

    public static ServiceHandle getService(Context context, String name) {
        return context != null ? ServiceResolver.resolve(context, name) : null;
    }
}
