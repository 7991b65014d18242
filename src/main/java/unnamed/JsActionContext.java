/*
 * Says whether an H5 page can still take an answer. It decides from a release flag and, when the
 * context is an activity, from whether that activity is finishing or destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The page and context behind a JavaScriptMethods bridge. It stays valid until the bridge is
 * destroyed with its page, or while its activity is not finishing.
 */
public class JsActionContext implements JsPageContext {
    private final Context context;
    private final Object page;
    /**
     * Volatile, so a release on one thread is seen by isValid on another.
     */
    private volatile boolean released;

    public JsActionContext(Context context, Object page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public boolean isValid() {
        // A null context counts as invalid. A context that is not an activity stays valid until
        // release.
        if (released || context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public boolean isAvailable() {
        return isValid();
    }

    @Override
    public Object getPage() {
        return page;
    }

    public Object getPageHost() {
        return page;
    }

    public Context getContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
