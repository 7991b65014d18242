/*
 * Runs exit cleanup through a single shared instance: it finishes every page through the current
 * PageRouter, if there is one, then clears the cache.
 */
package unnamed;

/**
 * Cleans up when the user exits the app: closes every page of the page stack, then empties the
 * cache folder.
 */
public final class AppCleaner {
    private static final AppCleaner INSTANCE = new AppCleaner();

    private AppCleaner() {
    }

    public static AppCleaner getInstance() {
        return INSTANCE;
    }

    public void cleanup() {
        PageRouter router = PageRouter.getCurrent();
        if (router != null) {
            router.finishAll();
        }
        CacheCleaner.clear();
    }
}
