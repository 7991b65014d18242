/*
 * The presenter holds no state of its own. Every onPageCreated call opens the page again, so a
 * page created twice opens twice.
 */
package unnamed;

import com.valdevia.photograph.LaunchOnlyGalleryPage;

/**
 * Presenter of LaunchOnlyGalleryPage: opens the gallery once the page has started.
 */
public class GalleryPagePresenter extends BasePresenter<LaunchOnlyGalleryPage> {

    public GalleryPagePresenter(LaunchOnlyGalleryPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        mPage.open();
    }
}
