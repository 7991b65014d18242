package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.valdevia.global.AMapAppGlobal;

import java.util.List;

/**
 * Opens a native screen for a link: when one of the app's own activities (other than the one
 * already routing links) declares the link in its intent filter, that activity is started.
 */
public class NativeRouter {
    public boolean handle(Intent intent) {
        Application app = AMapAppGlobal.getApplication();
        if (app == null || intent.getData() == null) {
            return false;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, intent.getData());
        view.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        android.app.Activity host = AMapAppGlobal.getNewMapActivity();
        for (ResolveInfo info : found) {
            if (info.activityInfo == null
                    || (host != null && host.getClass().getName().equals(info.activityInfo.name))) {
                continue;
            }
            view.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            if (intent.getExtras() != null) {
                view.putExtras(intent.getExtras());
            }
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(view);
            return true;
        }
        return false;
    }
}
