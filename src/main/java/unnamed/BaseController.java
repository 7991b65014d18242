/*
 * Base for controllers that lazily borrow the environment and application context from NavManager
 * and route their logging through that environment. Subclasses supply getLayoutId.
 */
package unnamed;

import android.content.Context;

public abstract class BaseController {

    public AppEnvironment presenter;
    public Context context;

    public abstract int getLayoutId();

    /**
     * Records the subclass's own layout id together with the given one, then reports at once, so
     * each call yields one report.
     */
    public void applyLayout(int layoutId) {
        ShareStatsReporter.getInstance().record(getLayoutId(), layoutId);
        ShareStatsReporter.getInstance().report();
    }

    public void onMessage(String act) {

    }

    public void logInfo(String act) {
        getPresenter().log(act);
    }

    public void logError(String msg) {
        getPresenter().setDic(msg);
    }

    /**
     * Cached after the first non-null fetch; until then every call asks NavManager again.
     */
    public AppEnvironment getPresenter() {
        if (presenter == null) {
            presenter = NavManager.getInstance().getEnvironment();
        }
        return presenter;
    }

    public Context getContext() {
        if (context == null) {
            // Fetched through NavManager directly rather than through the cached presenter field,
            // so the two caches fill independently.
            context = NavManager.getInstance().getEnvironment().getApplication();
        }
        return context;
    }
}
