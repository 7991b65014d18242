package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface ActivityLifecycleHandler {
    void onCreate(final Bundle bundle, final Activity activity, final ActivityCallback activityCallback);

    void onResume(final Activity activity);

    void onPause(final Activity activity);

    void finish(final Activity activity);

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    /**
     * Creates the share API for the app id (with the SDK's debug mode); later calls keep it.
     */
    void onPermissionResult(Context context, String appId, boolean debugMode);
}
