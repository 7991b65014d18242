package unnamed;

/**
 * The launch page over the main view. Splash ads are not fetched or cached on this build, so no
 * launch page is ever ready: tryShow opens nothing and the main view shows its home page.
 */
public class LaunchPageServiceImpl implements LaunchPageService {
    private boolean showing;

    @Override
    public boolean tryShow(PageRouter router) {
        return showing;
    }

    @Override
    public boolean dismiss(boolean immediately) {
        boolean wasShowing = showing;
        showing = false;
        return wasShowing;
    }

    @Override
    public void release() {
        showing = false;
    }
}
