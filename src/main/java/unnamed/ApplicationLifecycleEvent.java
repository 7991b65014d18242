/*
 * The two fixed events are shared constants, so they can be compared by reference. Each TrimMemory
 * is a new object carrying its level, so it is told apart by type.
 */
package unnamed;

/**
 * The lifecycle events of a ComponentApplication.
 */
public class ApplicationLifecycleEvent {
    public static final ApplicationLifecycleEvent AttachBaseContext = new ApplicationLifecycleEvent("AttachBaseContext");
    public static final ApplicationLifecycleEvent Create = new ApplicationLifecycleEvent("Create");

    public final String name;

    /**
     * Package-private, so only this package can make new named events; TrimMemory goes through it
     * with a fixed name.
     */
    ApplicationLifecycleEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class TrimMemory extends ApplicationLifecycleEvent {
        public final int level;

        public TrimMemory(int level) {
            super("TrimMemory");
            this.level = level;
        }
    }
}
