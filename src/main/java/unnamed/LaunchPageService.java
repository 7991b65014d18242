/*
 * Lets the main view try to show a launch page, close it, and drop its references.
 */
package unnamed;

/**
 * The launch page (splash ad) shown over the main view while it starts.
 */
public interface LaunchPageService {
    /**
     * @return true when a launch page is shown (it opens the home page on the router once over)
     */
    boolean tryShow(PageRouter router);

    /**
     * @return true when a showing launch page was closed
     */
    boolean dismiss(boolean immediately);

    void release();
}
