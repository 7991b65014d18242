/*
 * Registers three new component instances with the shared ComponentHolder singleton; run does only
 * this, so each call registers fresh instances again.
 */
package unnamed;

public class AppInitializer {
    public final void registerTasks() {
        ComponentHolder componentHolder = ComponentHolder.getInstance();
        componentHolder.setComponents(
                new SplashIntentProvider(),
                new StartupComponent(),
                new LaunchComponent()
        );
    }

    public void run() {
        registerTasks();
    }
}
