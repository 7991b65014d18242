/*
 * A shared Runnable whose run only calls ModuleAmapApp.getInstance, creating that singleton
 * whenever run executes.
 */
package unnamed;

import com.valdevia.ajx3.modules.ModuleAmapApp;

public final class AppStartTask implements Runnable {
    public static final AppStartTask INSTANCE = new AppStartTask();

    @Override
    public final void run() {
        ModuleAmapApp.getInstance();
    }
}
