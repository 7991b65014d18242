/*
 * Opens pages either through a router directly or from a page. The page form prefers the page's
 * own host, so the new page lands on that page's stack, and otherwise falls back to the router
 * currently on screen.
 */
package unnamed;

/**
 * Starts pages: on a page stack, or from a page (on the stack that page belongs to).
 */
public interface PageLauncher {
    /** Opens an H5 page (WebViewPage) for its config from a page, which gets its result by requestCode. */
    void openWebViewForResult(PageHost2 host, ConfigItem config, int requestCode);

    /** Opens an H5 page (WebViewPage) for its config from a page, or on the current stack without one. */
    void openWebView(PageHost2 host, ConfigItem config);

    static void startPage(PageRouter router, Class<?> pageClass, PageBundle bundle) {
        router.startPage(pageClass, bundle, -1);
    }

    /**
     * With neither a host page nor a current router, the call does nothing.
     */
    static void startPage(IPage from, Class<?> pageClass, PageBundle bundle) {
        if (from instanceof PageHost2) {
            ((PageHost2) from).openPage(pageClass, bundle, -1);
        } else if (PageRouter.getCurrent() != null) {
            PageRouter.getCurrent().startPage(pageClass, bundle, -1);
        }
    }
}
