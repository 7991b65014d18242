/*
 * Drives LaunchOnlyCameraPage from its lifecycle: page creation is the only event handled, and it
 * calls the page's open.
 */
package unnamed;

import com.valdevia.photograph.LaunchOnlyCameraPage;

/**
 * Presenter of LaunchOnlyCameraPage: starts the capture once the page has started.
 */
public class CameraPagePresenter extends BasePresenter<LaunchOnlyCameraPage> {

    public CameraPagePresenter(LaunchOnlyCameraPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        mPage.open();
    }
}
