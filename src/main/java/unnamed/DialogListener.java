/*
 * Dialogs come as weak references, so a listener must allow get() to return null.
 */
package unnamed;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * Told when a dialog is shown and when it is dismissed.
 */
public interface DialogListener {
    void onDialogShown(WeakReference<? extends Dialog> dialog);

    void onDialogDismissed(WeakReference<? extends Dialog> dialog);
}
