/*
 * Defines the page lifecycle events as a closed set. Events without data are shared singleton
 * instances of the package-private Named subclass. PageStart, RunStateInit, Ready and Destroy are
 * created for each dispatch and carry their value in a public final field. Each event's name is
 * fixed at construction and is also its toString text, so listeners can match an event by name or
 * by type.
 */
package unnamed;

/**
 * Lifecycle events of an AJX page, as ComponentAjxPage dispatches them on its lifecycle bus.
 */
public abstract class AjxPageEvent {
    /**
     * These are single shared instances, so listeners can compare them by identity.
     */
    public static final AjxPageEvent Attach = new Named("Attach");
    public static final AjxPageEvent Resume = new Named("Resume");
    public static final AjxPageEvent RunJs = new Named("RunJs");
    public static final AjxPageEvent FirstRender = new Named("FirstRender");
    public static final AjxPageEvent FullEvent = new Named("FullEvent");
    public static final AjxPageEvent Release = new Named("Release");

    private final String name;

    /**
     * The constructor is package-private, so only classes in this package can define new events.
     */
    AjxPageEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    static final class Named extends AjxPageEvent {
        Named(String name) {
            super(name);
        }
    }

    public static final class PageStart extends AjxPageEvent {
        public final String url;

        public PageStart(String url) {
            super("PageStart");
            this.url = url;
        }
    }

    public static final class RunStateInit extends AjxPageEvent {
        public final int state;

        public RunStateInit(int state) {
            super("RunStateInit");
            this.state = state;
        }
    }

    public static final class Ready extends AjxPageEvent {
        public final long timestamp;

        public Ready(long timestamp) {
            super("Ready");
            this.timestamp = timestamp;
        }
    }

    public static final class Destroy extends AjxPageEvent {
        public final String url;

        public Destroy(String url) {
            super("Destroy");
            this.url = url;
        }
    }
}
