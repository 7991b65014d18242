/*
 * Presenter that forwards the BasePagePresenter lifecycle to its NodeAlertDialogPage. It calls the
 * page before the superclass on start and destroy, but after it on a configuration change.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.valdevia.pages.dialog.NodeAlertDialogPage;

public class NodeAlertDialogHandler extends BasePagePresenter<NodeAlertDialogPage> {

    public NodeAlertDialogHandler(NodeAlertDialogPage nodeAlertDialogPage) {
        super(nodeAlertDialogPage);
    }

    @Override
    public void onStart() {
        mPage.onPageStart();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        mPage.onPageDestroy();
        mPage.releaseResources();
        super.onDestroy();
    }

    @Override
    public PagePresenter.BackPressType onBackPressed() {
        PagePresenter.BackPressType type = super.onBackPressed();
        // The page handles back only when the superclass returns null or TYPE_NORMAL; any other
        // type from the superclass is returned unchanged.
        if (type == null || type == PagePresenter.BackPressType.TYPE_NORMAL)
            type = mPage.handleBackPressed();
        return type;
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mPage.onPageConfigurationChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both handlers always run, since each is called before the OR; the key counts as handled
        // if either returns true.
        boolean that = mPage.handleKeyDown(keyCode, event);
        boolean par = super.onKeyDown(keyCode, event);
        return that || par;
    }


}
