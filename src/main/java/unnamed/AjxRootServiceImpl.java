/*
 * Stores the single current root page; each set replaces the previous one.
 */
package unnamed;

/**
 * Holds the root AJX page while it is shown (the home page sets itself, and clears itself when it
 * goes).
 */
public class AjxRootServiceImpl implements AjxRootService {
    /**
     * Volatile, so a page set on one thread is seen by reads on another thread.
     */
    private volatile AjxRootPage rootPage;

    @Override
    public AjxRootPage getRootPage() {
        return rootPage;
    }

    @Override
    public void setRootPage(AjxRootPage rootPage) {
        this.rootPage = rootPage;
    }
}
