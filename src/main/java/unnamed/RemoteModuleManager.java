/*
 * Process-wide list of modules; add ignores null and keeps duplicates, and release empties the
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Modules loaded for a remote package (remote package type 1); released when the app exits.
 */
public final class RemoteModuleManager {
    public interface Module {
        void release();
    }

    private static final List<Module> modules = new ArrayList<>();

    private RemoteModuleManager() {
    }

    public static synchronized void add(Module module) {
        if (module != null) {
            modules.add(module);
        }
    }

    public static void release() {
        List<Module> copy;
        // Copying and clearing under the lock, then releasing outside it, keeps slow releases from
        // blocking add; modules added meanwhile wait for the next release.
        synchronized (RemoteModuleManager.class) {
            copy = new ArrayList<>(modules);
            modules.clear();
        }
        for (Module m : copy) {
            m.release();
        }
    }
}
