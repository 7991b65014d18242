/*
 * Queues runtime permission requests and answers each through a PermissionCallback. A request goes
 * through enqueuePermissionRequest, which checks current states and answers at once when nothing
 * is missing or the platform is below M. Otherwise it stores a PendingPermissionRequest under a
 * fresh request code and calls processNextRequest, which sends the oldest waiting entry to the
 * system. The hosting activity must pass its result to onRequestPermissionsResult, which saves the
 * states, answers the matching callback, clears requestInFlight and posts the next request. The
 * requestInFlight flag and the pendingRequests map are not synchronized, so the public entry
 * points move work onto the main thread first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {

    /**
     * Set by processNextRequest when it hands a request to the system, and cleared when
     * onRequestPermissionsResult finds the matching pending entry; while it is set, newly queued
     * requests wait.
     */
    public boolean requestInFlight = false;
    /**
     * Keyed by permission name; holds the state last saved by savePermissionResults, which
     * isPermanentlyDenied reads back.
     */
    public final PreferenceStore2 sharedPreferences;
    /**
     * Insertion order is kept, so the first entry processNextRequest reads is the oldest waiting
     * request; the request code key lets a system result find its entry.
     */
    public final Map<Integer, PendingPermissionRequest> pendingRequests = new LinkedHashMap<>();

    /**
     * Holder idiom: the JVM initializes this class on first access, so the single instance is
     * built lazily and only once.
     */
    public static final class InstanceHolder {
        public static final PermissionManager INSTANCE = new PermissionManager();

        public static PermissionManager getInstance() {
            return INSTANCE;
        }
    }

    public PermissionManager() {
        // The service locator must already provide a PreferenceProvider when getInstance is first
        // called.
        sharedPreferences = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferencesPermissions");
    }

    public static PermissionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns one PackageManager state per permission, in input order; null or empty input gives
     * an empty array, and below M every entry is PERMISSION_GRANTED. On Q with camera denied,
     * {CAMERA, READ_PHONE_STATE} gives {PERMISSION_DENIED, PERMISSION_GRANTED}.
     */
    public static int[] getPermissionStates(Context context, String[] permissions) {
        int[] states;
        if (permissions == null || permissions.length == 0) {
            states = new int[0];
        } else {
            states = new int[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                if (!isMarshmallowOrLater()) {
                    states[i] = PackageManager.PERMISSION_GRANTED;
                } else {
                    // READ_PHONE_STATE is reported as granted from Android Q on
                    if (TextUtils.equals(permissions[i], "android.permission.READ_PHONE_STATE") && isAndroidQOrLater()) {
                        states[i] = PackageManager.PERMISSION_GRANTED;
                    } else {
                        states[i] = context.checkSelfPermission(permissions[i]);
                    }
                }
            }
        }

        return states;
    }

    /**
     * On the main thread the request is queued directly; from any other thread it is posted to the
     * main scheduler, so queue changes happen on the main thread.
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, String extra, @NonNull PermissionCallback onPermissionResult) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.enqueuePermissionRequest(activity, permissions, extra, onPermissionResult);
        } else {
            Schedulers.getMainScheduler().post(() ->
                    this.dispatchRequest(activity, permissions, extra, onPermissionResult));
        }
    }

    private void dispatchRequest(Activity activity, String[] permissions, String extra, PermissionCallback callback) {
        enqueuePermissionRequest(activity, permissions, extra, callback);
    }

    /**
     * Below Q, ACCESS_BACKGROUND_LOCATION is skipped and the callback is never called. The mapper
     * decides the outcome: null gives an empty result, an empty array reports the permission as
     * granted without asking, and any other array is queued as one request.
     */
    public final void requestSinglePermission(@NonNull Activity activity, @NonNull String permission, @Nullable String extra, @NonNull PermissionCallback callback) {
        if (isAndroidQOrLater() || !TextUtils.equals(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            String[] permissions = PermissionMapper.getPermissions(permission);
            if (permissions == null) {
                callback.onResult(new StringPartition(new String[0], new int[0], false));
            } else if (permissions.length == 0) {
                permissions = new String[]{permission};
                callback.onResult(new StringPartition(permissions, new int[]{PackageManager.PERMISSION_GRANTED}, false));
            } else {
                this.enqueuePermissionRequest(activity, permissions, extra, callback);
            }
        }
    }

    /**
     * Single-permission shortcut with no reason text; it uses the same main-thread routing as
     * requestPermissions.
     */
    public void requestPermission(@NonNull Activity activity, @NonNull String permission, @NonNull PermissionCallback onPermissionResult) {
        this.requestPermissions(activity, new String[]{permission}, null, onPermissionResult);
    }

    public void requestPermissionWithReason(@NonNull Activity activity, @NonNull String permission, String extra, @NonNull PermissionCallback onPermissionResult) {
        this.requestPermissions(activity, new String[]{permission}, extra, onPermissionResult);
    }

    public void requestPermissionsSimple(@NonNull Activity activity, @NonNull String[] permissions, @NonNull PermissionCallback onPermissionResult) {
        this.requestPermissions(activity, permissions, null, onPermissionResult);
    }

    /**
     * Runs from a main-scheduler post after a result, so the next queued request starts once the
     * current result callback has returned.
     */
    private void scheduleNextRequest(Activity activity) {
        processNextRequest(activity);
    }

    public boolean hasPermission(Context context, String permission) {
        return this.hasAllPermissions(context, new String[]{permission});
    }

    /**
     * Only the first permission is checked; the result is false for an empty array or below M.
     */
    public static boolean shouldShowRationale(@NonNull Activity activity, @NonNull String[] permissions) {
        if (permissions.length == 0) {
            return false;
        } else {
            return isMarshmallowOrLater() ? activity.shouldShowRequestPermissionRationale(permissions[0]) : false;
        }
    }

    /**
     * Saves states read fresh through checkSelfPermission rather than taken from grantResults. An
     * unknown request code returns null and leaves requestInFlight and the queue unchanged.
     * Otherwise the callback gets the pending request's own permissions, rechecked, with the
     * rationale flag taken from the first answered permission.
     */
    @SuppressLint({"NewApi"})
    public PendingPermissionRequest onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.savePermissionResults(permissions, getPermissionStates(activity, permissions));
        PendingPermissionRequest pendingRequest = this.pendingRequests.remove(requestCode);
        if (pendingRequest == null) {
            return null;
        } else {
            StringPartition result = new StringPartition(
                    pendingRequest.getPermissions(),
                    getPermissionStates(activity, pendingRequest.getPermissions()),
                    shouldShowRationale(activity, permissions)
            );

            pendingRequest.getCallback().onResult(result);
            this.requestInFlight = false;
            Schedulers.getMainScheduler().post(() -> this.scheduleNextRequest(activity));
            return pendingRequest;
        }
    }

    /**
     * Returns false for a null context. If the app-settings intent throws, general settings opens
     * in a new task and the method returns false; that second launch is not guarded.
     */
    public boolean openAppSettings(Context context) {
        if (context == null) {
            return false;
        } else {
            Intent intent = IntentFactory.getInstance().createSettingsIntent(context);

            try {
                context.startActivity(intent);
                return true;
            } catch (Exception exception) {
                // The fallback intent needs FLAG_ACTIVITY_NEW_TASK because the context may not be
                // an Activity.
                Intent fallbackIntent = new Intent("android.settings.SETTINGS");
                fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallbackIntent);
                return false;
            }
        }
    }

    /**
     * Below M, or for an empty array, the callback is answered at once with no system request.
     */
    public final void enqueuePermissionRequest(Activity activity, String[] mainPermissions, String required, PermissionCallback callback) {
        if (!isMarshmallowOrLater()) {
            StringPartition partition = new StringPartition(mainPermissions, getPermissionStates(activity, mainPermissions), false);
            callback.onResult(partition);
            return;
        }
        if (mainPermissions.length == 0) {
            StringPartition partition = new StringPartition(new String[0], new int[0], false);
            callback.onResult(partition);
            return;
        }

        StringPartition partition = new StringPartition(mainPermissions, getPermissionStates(activity, mainPermissions), false);

        // When ACCESS_COARSE_LOCATION comes first and is matched, the callback is answered at once
        // even if later entries are unmatched.
        if (TextUtils.equals(mainPermissions[0], "android.permission.ACCESS_COARSE_LOCATION") && partition.containsMatched("android.permission.ACCESS_COARSE_LOCATION")) {
            callback.onResult(partition);
            return;
        }

        if (partition.isUnmatchedEmpty()) {
            callback.onResult(partition);
        } else {
            // Only the unmatched permissions are queued, under a new code that
            // onRequestPermissionsResult later uses to find this entry.
            int requestCode = RequestCodeGenerator.nextRequestCode();
            List<String> missingPermissions = partition.getUnmatched();
            pendingRequests.put(requestCode, new PendingPermissionRequest(requestCode, missingPermissions, required, callback));
            this.processNextRequest(activity);
        }
    }

    /**
     * Same main-thread routing as requestPermissions, applied to requestSinglePermission.
     */
    public void requestSinglePermissionSafe(@NonNull Activity activity, @NonNull String permission, String extra, @NonNull PermissionCallback callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.requestSinglePermission(activity, permission, extra, callback);
        } else {
            Schedulers.getMainScheduler().post(() ->
                    this.dispatchSinglePermission(activity, permission, extra, callback));
        }
    }

    private void dispatchSinglePermission(Activity activity, String permission, String extra, PermissionCallback callback) {
        requestSinglePermission(activity, permission, extra, callback);
    }

    /**
     * Maps the notification setting to 1 when enabled and 0 otherwise.
     */
    public int areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True only when the last saved state was -1 (PERMISSION_DENIED); a permission never saved
     * reads the default -2 and gives false.
     */
    public boolean isPermanentlyDenied(String permission) {
        return this.sharedPreferences.getInt(permission, -2) == -1;
    }

    /**
     * Does nothing while a request is in flight or the queue is empty. The entry is read but not
     * removed, because onRequestPermissionsResult removes it by request code. onBeforeRequest runs
     * before the system request so the caller can show the reason first.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void processNextRequest(Activity activity) {
        if (this.requestInFlight) {
            return;
        }
        if (this.pendingRequests.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Integer, PendingPermissionRequest>> iterator = this.pendingRequests.entrySet().iterator();

        if (!iterator.hasNext()) {
            return;
        }

        Map.Entry<Integer, PendingPermissionRequest> entry = iterator.next();

        if (entry != null && entry.getValue() != null) {
            this.requestInFlight = true;
            PendingPermissionRequest request = entry.getValue();
            request.getCallback().onBeforeRequest(request.getPermissionList(), request.getReason());
            activity.requestPermissions(request.getPermissions(), request.getRequestCode());
        }

    }

    /**
     * True for an empty array or below M. READ_PHONE_STATE is skipped on Q and later, as in
     * getPermissionStates, so both methods agree.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        if (permissions.length == 0) {
            return true;
        } else if (!isMarshmallowOrLater()) {
            return true;
        } else {
            for (String permission : permissions) {
                if ((!TextUtils.equals(permission, "android.permission.READ_PHONE_STATE") || !isAndroidQOrLater()) && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * permissionStates must be at least as long as mainPermissions; entries are matched by index
     * and each overwrites the previously stored value.
     */
    public final void savePermissionResults(String[] mainPermissions, int[] permissionStates) {
        if (mainPermissions.length == 0) {
            return;
        }

        for (int i = 0; i < mainPermissions.length; i++) {
            this.sharedPreferences.putInt(mainPermissions[i], permissionStates[i]);
        }
    }
}
