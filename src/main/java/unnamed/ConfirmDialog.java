/*
 * Two-button dialog that wires its cancel and confirm views on each show, records whether confirm
 * was pressed, and forwards either click to one shared listener after dismissing itself. While
 * shown it is registered in the dialog registry under its id, and dismiss removes it. The back key
 * acts like cancel unless confirm was already pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.CompatDialog;

public class ConfirmDialog extends CompatDialog {

    public int dialogId;
    public boolean confirmed;
    public View.OnClickListener callback;

    protected ConfirmDialog() {
        super(null);
    }

    public static boolean setConfirmed(ConfirmDialog dialog, boolean confirmed) {
        dialog.confirmed = confirmed;
        return confirmed;
    }

    public static View.OnClickListener getCallback(ConfirmDialog dialog) {
        return dialog.callback;
    }

    @Override
    public void show() {
        // Reset on every show so a reused dialog starts unconfirmed; the click listeners are
        // attached again each time as well.
        confirmed = false;
        View cancel = findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(view -> {
                try {
                    // With no callback a click does nothing, not even dismissing the dialog.
                    if (callback != null) {
                        dismiss();
                        callback.onClick(view);
                    }
                } catch (Exception e) {
                    NetworkExceptions.throwIfNotNetworkError(e);
                }
            });
        }
        View confirm = findViewById(R.id.confirm);
        if (confirm != null) {
            confirm.setOnClickListener(view -> {
                // Set before the callback runs, so the shared listener can read confirmed to tell
                // which button was pressed.
                confirmed = true;
                try {
                    if (callback != null) {
                        dismiss();
                        callback.onClick(view);
                    }
                } catch (Exception e) {
                    NetworkExceptions.throwIfNotNetworkError(e);
                }
            });
        }
        DialogRegistry.register(dialogId, this);
        super.show();
    }

    @Override
    public void dismiss() {
        DialogRegistry.unregister(dialogId);
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // After confirm, every key press is consumed and ignored, including back.
        if (confirmed) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
            View cancel = findViewById(R.id.cancel);
            // Back reports a cancel click to the callback before dismissing, the reverse of the
            // order the buttons use.
            if (callback != null && cancel != null) {
                callback.onClick(cancel);
            }
            dismiss();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

}
