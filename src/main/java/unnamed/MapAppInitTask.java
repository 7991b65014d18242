/*
 * A startup step that the framework orders after AppInitTask through dependencies(). It is created
 * on the main thread without making the main thread wait for it. Its create runs AppStartTask and
 * returns the class's simple name, "MapAppInitTask", as its result.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The map app's startup task, after AppInitTask, on the main thread.
 */
public class MapAppInitTask extends StartupInitializer<String> {
    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        // The only dependency; without it this step could run before AppInitTask has finished.
        return Collections.<Class<? extends Startup<?>>>singletonList(AppInitTask.class);
    }

    @Override
    public String create(Context context) {
        AppStartTask.INSTANCE.run();
        return MapAppInitTask.class.getSimpleName();
    }
}
