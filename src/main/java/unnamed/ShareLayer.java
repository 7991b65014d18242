/*
 * Single-method contract between a share panel and the dialog that hosts it.
 */
package unnamed;

import android.view.View;

/**
 * A share panel shown in the share dialog: its root view is the dialog's content.
 */
public interface ShareLayer {
    View getRootView();
}
