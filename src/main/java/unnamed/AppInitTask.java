/*
 * A startup initializer that asks to be created on the main thread and not to be waited on there.
 * It hands ActivityHooks the Application together with the splash and map activity classes, and
 * skips this step when no ActivityHooks is registered.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;

/**
 * The app's first startup task, on the main thread: the components behind ActivityHooks start,
 * told the splash and main screens.
 */
public class AppInitTask extends StartupInitializer<String> {
    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Override
    public String create(Context context) {
        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        if (hooks != null) {
            // The context is cast to Application, so create must be given the Application.
            hooks.init((Application) context, SplashActivity.class, NewMapActivity.class);
        }
        return AppInitTask.class.getSimpleName();
    }
}
