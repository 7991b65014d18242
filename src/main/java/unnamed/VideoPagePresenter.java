package unnamed;

import com.valdevia.photograph.LaunchOnlyVideoPage;

/**
 * Presenter of LaunchOnlyVideoPage: asks for the camera and microphone once the page has started.
 */
public class VideoPagePresenter extends BasePresenter<LaunchOnlyVideoPage> {

    public VideoPagePresenter(LaunchOnlyVideoPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        mPage.checkVideoPermission();
    }
}
