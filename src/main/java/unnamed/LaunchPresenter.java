/*
 * Defers the setup of LaunchCameraAndGalleryPage to onPageCreated, which calls the page's
 * setupPage once the base presenter reports that the page was created.
 */
package unnamed;

import com.valdevia.photograph.LaunchCameraAndGalleryPage;

/**
 * Presenter of LaunchCameraAndGalleryPage: sets up the sheet once the page has started.
 */
public class LaunchPresenter extends BasePresenter<LaunchCameraAndGalleryPage> {

    public LaunchPresenter(LaunchCameraAndGalleryPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        mPage.setupPage();
    }
}
