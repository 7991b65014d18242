/*
 * Base for classes that open pages in the current page host for an activity and dismiss every
 * registered dialog on release.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

public abstract class BaseIntentDispatcher {
    public Activity activity;
    public BaseIntentDispatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any exception from dismissing dialogs is logged with its message and swallowed, so release
     * never throws.
     */
    public void release() {
        try {
            DialogRegistry.dismissAll();
        } catch (Exception e) {
            Logger2.logInfo("BaseIntentDispatcher", "" + e.getMessage());
        }
    }

    public final void dispatch(Class<? extends AbstractBasePage> clz , CallbackBundle callbackBundle) {
        dispatchWithRequestCode(clz, callbackBundle, -1);
    }
    /**
     * Does nothing when there is no current page host; dispatch passes -1 as the request code.
     */
    public final void dispatchWithRequestCode(Class<? extends AbstractBasePage> clz ,  CallbackBundle bundle, final int requestCode) {
        PageHost2 pageHost2 = PageManager.getCurrentPageHost();
        if (pageHost2 != null) {
            pageHost2.openPage(clz ,bundle, requestCode);
        }
    }
}
