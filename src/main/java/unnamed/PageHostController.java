/*
 * Drives a page stack held in a FragmentStateManager that renders into a Host wrapped around the
 * given container. Lifecycle callbacks map onto manager state changes: resume moves to resumed,
 * pause and stop both move to initialized, release moves to started, and destroy clears the stack.
 * Pages reach the controller only through WeakPageHost, which holds it weakly, so opening pages,
 * attaching views and sending events are queued on the manager rather than run at once. The
 * constructor must build hostView before the manager, which receives it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 页面堆栈管理。
 */
public final class PageHostController {
    /**
     * Owns the page stack; every lifecycle, open, attach and event call ends up here.
     */
    public final FragmentStateManager controller;

    public final Host hostView;

    /**
     * The handle passed to pages and to each PageOpenTask; it never keeps this controller
     * reachable.
     */
    public final PageHost pageHost;

    public PageHostController(
            Context context,
            LayoutInflater inflater,
            ViewGroup container,
            PageSettings settings
    ) {
        assertAlive();
        this.hostView = new Host(container);
        this.controller = new FragmentStateManager(context, inflater, this.hostView, settings);
        this.pageHost = new WeakPageHost(this);
    }

    public final void onResume() {
        assertAlive();
        this.controller.moveToResumed();
    }

    public final void onPause() {
        assertAlive();
        this.controller.moveToInitialized();
    }

    /**
     * Performs the same transition as onPause, so a pause followed by a stop repeats
     * moveToInitialized.
     */
    public final void onStop() {
        assertAlive();
        this.controller.moveToInitialized();
    }

    public final void onDestroy() {
        assertAlive();
        this.controller.clearAll();
    }

    /**
     * Data is only stored as pending on the manager; this method does not deliver it to any page.
     */
    public final void bindData(Object data) {
        assertAlive();
        this.controller.setPendingData(data);
    }

    public final PageHost getPageHost() {
        assertAlive();
        return this.pageHost;
    }

    /**
     * Every method first reads the weak reference: once the controller has been collected the
     * getters return null and the actions do nothing, so callers must accept null history, top
     * page and class.
     */
    public static class WeakPageHost implements PageHost {
        public WeakReference<PageHostController> pageRef;

        public WeakPageHost(PageHostController page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public ArrayList<MapOverlay> getHistory() {
            final PageHostController thisPage = pageRef.get();
            if (thisPage == null) return null;
            checkAlive(thisPage);

            return thisPage.controller.getItems();
        }

        @Override
        public MapOverlay getTopPage() {
            final PageHostController thisPage = pageRef.get();
            if (thisPage == null) return null;
            checkAlive(thisPage);

            return thisPage.controller.getTopItem();
        }

        @Override
        public Class<?> getPageClass() {
            final PageHostController thisPage = pageRef.get();
            if (thisPage == null) return null;
            checkAlive(thisPage);

            return thisPage.controller.getTopClass();
        }

        @Override
        public void sendEvent(WeakViewHolder sender, EventListener event) {
            final PageHostController thisPage = pageRef.get();
            if (thisPage == null) return;
            checkAlive(thisPage);

            thisPage.dispatchEvent(sender, event);
        }

        @Override
        public void openPage(
                Class<? extends MapOverlay> pageType,
                int logoRes,
                RouteInfo extraInfo,
                PageArgs arguments,
                EventListener resultCallback
        ) {
            final PageHostController thisPage = pageRef.get();
            if (thisPage == null) return;
            checkAlive(thisPage);

            thisPage.openPage(
                    pageType,
                    logoRes,
                    extraInfo,
                    arguments,
                    resultCallback
            );
        }

        @Override
        public void attachView(
                WeakViewHolder pageView,
                int logoRes,
                RouteInfo extraInfo
        ) {
            final PageHostController thisPage = pageRef.get();
            if (thisPage == null) return;
            checkAlive(thisPage);

            thisPage.attachView(pageView, logoRes, extraInfo);
        }
    }

    public final void attachView(
            WeakViewHolder pageView,
            int logoRes,
            RouteInfo extraInfo
    ) {
        // A null view is ignored; otherwise the view is queued on the manager with its logo and
        // route info.
        if (pageView == null) return;

        controller.enqueueAction(
                pageView, logoRes, extraInfo
        );
    }

    public final void openPage(
            Class<? extends MapOverlay> pageType,
            int logoRes,
            RouteInfo extraInfo,
            PageArgs arguments,
            EventListener resultCallback
    ) {
        if (pageType == null) return;
        // Arguments whose data is null are replaced by null, so the task sees no arguments rather
        // than an empty wrapper.
        if (arguments != null && arguments.data == null)
            arguments = null;

        // The task gets the weak pageHost, not this controller, so a queued open does not keep the
        // controller alive.
        final PageOpenTask pageOpen = new PageOpenTask(
                pageHost, pageType, logoRes, extraInfo, arguments, resultCallback
        );

        controller.enqueueTransaction(pageOpen);
    }

    public final void assertAlive() {
    }

    public final void dispatchEvent(
            WeakViewHolder sender,
            EventListener event
    ) {
        if (sender == null) return;

        // Skip holders that have neither an owner nor a view.
        if (sender.getOwner() == null && sender.getView() == null) return;

        // The sender and event are wrapped and queued; the manager handles the request later, not
        // during this call.
        final AddRequest addData = new AddRequest(sender, event, true);
        controller.enqueueAdd(addData);
    }

    public final void release() {
        assertAlive();

        // Unlike onPause and onStop, release leaves the manager in the started state rather than
        // the initialized one.
        controller.moveToStarted();
    }

    /**
     * Static entry used by WeakPageHost, which runs this check before each delegated call.
     */
    public static void checkAlive(PageHostController state) {
        state.assertAlive();
    }

    public static FragmentStateManager getController(final PageHostController pageHost) {
        return pageHost.controller;
    }
}
