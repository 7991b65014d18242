package unnamed;

/**
 * Starts pages: on a page stack, or from a page (on the stack that page belongs to).
 */
public interface PageLauncher {
    static void startPage(PageRouter router, Class<?> pageClass, PageBundle bundle) {
        router.startPage(pageClass, bundle, -1);
    }

    static void startPage(IPage from, Class<?> pageClass, PageBundle bundle) {
        if (from instanceof PageHost2) {
            ((PageHost2) from).openPage(pageClass, bundle, -1);
        } else if (PageRouter.getCurrent() != null) {
            PageRouter.getCurrent().startPage(pageClass, bundle, -1);
        }
    }
}
