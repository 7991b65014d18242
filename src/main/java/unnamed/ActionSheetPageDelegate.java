/*
 * Passes key-down events and back presses on to the CommonActionSheetPage given to the
 * constructor, so that page decides what happens with them.
 */
package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.CommonActionSheetPage;

public class ActionSheetPageDelegate extends ActivityResultHandler<CommonActionSheetPage> {

    public ActionSheetPageDelegate(CommonActionSheetPage page) {
        super(page);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page.handleKeyDown(keyCode, event);
    }

    @Override
    public void handleBack() {
        page.onBack();
    }
}
