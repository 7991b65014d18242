package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * Starts the AJX service page once the engine switch is done (AjxBundleManager.onStartDone).
 * AppStartReporter.startService2 makes the same call and also traces the start time; it is not in
 * the build yet (it needs TraceEvent and EventReporter2).
 */
public final class PageHost2Helper {
    public static final PageHost2Helper INSTANCE = new PageHost2Helper();

    private PageHost2Helper() {
    }

    public void reportAppStart(String name, String url) {
        Ajx.getInstance().startService(name, url);
    }
}
