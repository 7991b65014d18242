package unnamed;

/**
 * The launch page (splash ad) shown over the main view while it starts.
 */
public interface LaunchPageService {
    /**
     * @return true when a launch page was opened on the router
     */
    boolean tryShow(PageRouter router);

    /**
     * @return true when a showing launch page was closed
     */
    boolean dismiss(boolean immediately);

    void release();
}
