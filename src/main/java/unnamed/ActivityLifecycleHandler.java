package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface ActivityLifecycleHandler {
    void onCreate(final Bundle bundle, final Activity activity, final ActivityCallback activityCallback);

    void onResume(final Activity activity);

    void onPause(final Activity activity);

    void finish(final Activity activity);

    boolean isActive();

    boolean isRecreating();

    /**
     * Reports one permission at a time, with a flag for user cancellation.
     */
    void onPermissionResult(Context context, String permission, boolean isUserCancel);
}
