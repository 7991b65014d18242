/*
 * Shows a splash ad through AdManager and tracks whether it is up with a single showing flag.
 * dismiss clears that flag and returns its old value, so the home page opens at most once for each
 * shown ad. tryShow stores the router and container, which onAdOver and dismiss use later.
 */
package unnamed;

import android.widget.FrameLayout;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.ajx3.Ajx3Page;

/**
 * The launch page over the main view: the splash ad AdManager finds in the app's own ad cache
 * (SplashAdHelper), drawn in the main view's splash container. When no cached ad is
 * ready tryShow shows nothing and the main view opens its home page itself; when one shows, the
 * home page opens on the router once the ad is over (for the full package, as the main view does).
 */
public class LaunchPageServiceImpl implements LaunchPageService {
    private boolean showing;
    private FrameLayout container;
    private PageRouter router;

    @Override
    public boolean tryShow(PageRouter router) {
        // The main view's splash container; it is handed to SplashViewService only after this call.
        container = router.activity.findViewById(com.autonavi.minimap.common.R.id.splash_layout);
        if (container == null) {
            return false;
        }
        this.router = router;
        // Cleared before the start, so the flag read right after it reflects only this start.
        SplashAdHelper.setSplashShowing(false);
        // onAdOver runs when the ad ends, whatever status it reports; the second callback does
        // nothing.
        AdManager adManager = new AdManager(router.activity, container, status -> onAdOver(), () -> { });
        adManager.start();
        // A start that failed has already reported, so hasAppStarted is set.
        showing = SplashAdHelper.getSplashShowing() && !adManager.hasAppStarted;
        return showing;
    }

    private void onAdOver() {
        // dismiss returns true only on the first end of an ad that was shown, so a repeated end
        // opens no second home page. Type 0 is the full package the class comment mentions.
        if (dismiss(false) && RemotePackageConfig.getType(container.getContext()) == 0) {
            PageBundle pageParams = new PageBundle();
            pageParams.putString("url", AjxConstants.HOME_PAGE_URL);
            PageLauncher.startPage(router, Ajx3Page.class, pageParams);
        }
    }

    @Override
    public boolean dismiss(boolean immediately) {
        boolean wasShowing = showing;
        // The splash flag is cleared even when nothing was showing; the container's views are
        // removed only when an ad was.
        showing = false;
        SplashAdHelper.setSplashShowing(false);
        if (wasShowing && container != null) {
            container.removeAllViews();
        }
        return wasShowing;
    }

    @Override
    public void release() {
        showing = false;
        container = null;
        router = null;
    }
}
