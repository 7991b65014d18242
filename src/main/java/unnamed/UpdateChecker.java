/*
 * Decides what to show when an incoming intent needs a newer app: it reads the SDK version tag
 * plus the update URL and required version stored in preferences, then shows either a hint toast
 * or an update dialog on the current page host. compareVersions supplies the ordering test.
 * checkUpdate returns true whenever it has shown feedback and false only when no page host exists
 * for the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.math.BigInteger;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertView;

public class UpdateChecker {
    public final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean checkUpdate(Intent intent) {
        String version = AppEnv.getSdkVersionTag();
        SharedPreferences sPref = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences");
        String updateUrl = sPref.getString("updateUrl", "");
        String updateAmapAppVersion = sPref.getString("updateAmapAppVersion", "");
        // Any of the three values missing means no update can be offered, so only a hint with XXXX
        // replaced by the current config value is shown.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(updateUrl) || TextUtils.isEmpty(updateAmapAppVersion)) {
            String strIntentNotSupportUpdate = AMapAppGlobal.getApplication().getString(R.string.intent_not_support_and_update);
            ServiceLocator2.getService(ToastApi.class).showHint(strIntentNotSupportUpdate.replace("XXXX", ConfigValues.getCurrentConfigValue()));
            return true;
        }
        // Numeric parts are compared as numbers, past a prefix such as "ANDH": "10.0" sorts after
        // "9.0".
        if (compareVersions(version, updateAmapAppVersion) >= 0) {
            String strIntentNotSupportCurrent = AMapAppGlobal.getApplication().getString(R.string.intent_not_support_current);
            ServiceLocator2.getService(ToastApi.class).showHint(strIntentNotSupportCurrent);
            return true;
        }
        final PageHost2 host = PageManager.getCurrentHost();
        // Without a host the dialog cannot be shown, and false tells the caller nothing was
        // displayed.
        if (host == null) {
            return false;
        }

        AlertView.Builder builder = new AlertView.Builder(this.activity);
        String strIntentNotSupportUpdate = AMapAppGlobal.getApplication().getString(R.string.intent_not_support_and_update);
        builder.setMessage(strIntentNotSupportUpdate.replace("XXXX", ConfigValues.getCurrentConfigValue()));
        builder.setTitle(R.string.update_remind);
        builder.setPositiveButton(R.string.update_to_latest, new AlertButtonListener() {

            @Override
            public void onClick(AlertView dialog, int position) {
                host.dismiss(dialog);
                Uri uri = Uri.parse(updateUrl);
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(updateIntent);
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
        });

        builder.setNegativeButton(R.string.update_not_now, new AlertButtonListener() {

            @Override
            public void onClick(AlertView dialog, int position) {
                host.dismiss(dialog);
            }
        });

        // The back and outside-touch handlers do nothing, and with setCancelable(false) only the
        // two buttons call host.dismiss.
        builder.setOnBackPressedListener(new AlertButtonListener() {

            @Override
            public void onClick(AlertView dialog, int position) {

            }
        });

        builder.setOnOutsideTouchListener(new AlertButtonListener() {

            @Override
            public void onClick(AlertView dialog, int position) {

            }
        });
        builder.setCancelable(false);

        AlertView dlg = builder.create();
        host.show(dlg);
        dlg.onShown();
        return true;
    }

    /**
     * Strips any leading non-digits from each string, splits on dots and pads the shorter list
     * with 0, so 1.2 equals 1.2.0. Parts that are both all digits compare through BigInteger,
     * avoiding overflow and treating 01 as 1; mixed parts such as 1a against 2 fall back to String
     * order, giving negative here. Example: ANDH10.0 against 9.0.1 yields [10,0] and [9,0,1], and
     * 10 against 9 returns positive at the first part.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.replaceFirst("^\\D+", "").split("\\.");
        String[] pb = b.replaceFirst("^\\D+", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
