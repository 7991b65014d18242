/*
 * Fans dialog shown and dismissed events out to every non-null listener in a shared static list,
 * reached through a holder-backed singleton. Each event is forwarded unchanged, with the same weak
 * reference, to the listeners in list order.
 */
package unnamed;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 把对话框事件分发给所有已登记的监听
 */
public class DialogListeners implements DialogListener {

    /**
     * Static, so every instance, including any made with the public constructor, dispatches to
     * this same list.
     */
    public static final List<DialogListener> listeners = new LinkedList<>();

    public static class InstanceHolder {
        public static final DialogListeners INSTANCE = new DialogListeners();

        public static DialogListeners getInstance() {
            return INSTANCE;
        }
    }

    public static DialogListeners getInstance() {
        return InstanceHolder.getInstance();
    }

    public DialogListeners() {

    }

    @Override
    public void onDialogShown(WeakReference<? extends Dialog> dialog) {
        // Null entries are skipped instead of stopping the loop.
        for (DialogListener listener : listeners) {
            if (listener != null) {
                listener.onDialogShown(dialog);
            }
        }
    }

    @Override
    public void onDialogDismissed(WeakReference<? extends Dialog> dialog) {
        for (DialogListener listener : listeners) {
            if (listener != null) {
                listener.onDialogDismissed(dialog);
            }
        }
    }
}
