/*
 * Wires application-wide singletons and runs startup work through TaskLauncher. initApplication
 * stores the Application in AMapAppGlobal, and initCoreModules and initDeferredModules read it
 * back through getApplication, so initApplication must run first. initMapApplication and
 * initCoreModules block until their tasks finish and then drop those results from
 * TaskResultRegistry. initDeferredModules only starts its task.
 */
package unnamed;

import android.app.Application;

import com.valdevia.app.MapApplication;
import com.valdevia.global.AMapAppGlobal;

public class AppInitializer2 {

    public static void initApplication(Application application) {
        // Must run before the other managers and before the init methods below that call
        // AMapAppGlobal.getApplication().
        AMapAppGlobal.setApplication(application);
        PageManager.init(application);
        ComponentManager.getInstance().initialize(application);
        AppContextProvider2.init(application);
    }

    public static void initMapApplication(MapApplication application) {
        TaskLauncher.Builder builder = new TaskLauncher.Builder();
        builder.addTask(new AppInitTask());

        // Tasks are added in order, AppInitTask before MapAppInitTask; the builder receives them
        // in that sequence.
        builder.addTask(new MapAppInitTask());

        TaskLauncher initializer = builder.build(application);
        initializer.start();

        // Blocks the caller until the launcher reports completion, so the results cleared next
        // belong to finished tasks.
        initializer.awaitCompletion();

        TaskResultRegistry.getInstance().clearResults();
    }

    public static void initCoreModules() {
        TaskLauncher.Builder builder = new TaskLauncher.Builder();

        builder.addTask(new NotificationCanceller());

        TaskLauncher initializer = builder.build(AMapAppGlobal.getApplication());
        initializer.start();
        initializer.awaitCompletion();

        // Removes only the NotificationCanceller entry, leaving any other results in the registry
        // untouched.
        TaskResultRegistry.getInstance().removeResult(NotificationCanceller.class);
    }

    public static void initDeferredModules() {
        TaskLauncher.Builder builder = new TaskLauncher.Builder();

        builder.addTask(new AppStartupTask());

        TaskLauncher initializer = builder.build(AMapAppGlobal.getApplication());
        // There is no awaitCompletion and no result cleanup here, so AppStartupTask's result stays
        // in the registry.
        initializer.start();
    }
}
