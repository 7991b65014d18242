/*
 * Shows a one-button alert over the current top activity; nothing is shown when there is no top
 * activity or it is finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.valdevia.global.AMapAppGlobal;

/**
 * Shows a simple alert (title, message, one button) over the top activity.
 */
public final class AlertHelper {
    private AlertHelper() {
    }

    /** Returns the dialog shown, or null when no live activity is on top. */
    public static AlertDialog showAlert(String title, String message, String buttonText) {
        Activity activity = AMapAppGlobal.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Builder.show creates and shows the dialog in one step. The button only closes the
        // dialog, because its listener is null.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
