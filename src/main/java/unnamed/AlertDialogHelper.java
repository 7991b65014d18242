/*
 * Builds an OK-only dialog over the given context when it is an Activity, otherwise over the top
 * activity, and reports the dialog's closing to the script callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

/**
 * Shows the script's alert (sctx.alert): the text with one OK button, over the page's activity or
 * else the top one; the script's callback hears when the alert is closed.
 */
public class AlertDialogHelper {

    /** Returns the dialog shown, or null when no live activity can show it. */
    public AlertDialog show(Context context, String content, final JsFunctionCallback callback) {
        Activity activity = context instanceof Activity ? (Activity) context : AMapAppGlobal.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (callback != null) {
            dialog.setOnDismissListener(d -> callback.callback());
        }
        dialog.show();
        return dialog;
    }
}
