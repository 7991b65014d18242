/*
 * Implements the permission helper on top of PermissionManager. Checks go through the application
 * context, while requests need the activity from ActivityHolder and are queued in the manager's
 * pendingRequests map. request either answers at once with the current grants when there is no
 * activity, or hands the call to the manager. onRequestPermissionsResult works out whether any
 * denied permission can no longer be asked, records that for a known request code, and then lets
 * the manager answer. clearRequests and reset change the manager's map and in-flight flag
 * directly, so they must stay in step with how the manager uses them.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's permission helper: checks through the package manager, requests through the activity
 * on screen (ActivityHolder) by PermissionManager's queue, one system dialog at a time. A
 * request's callback is told the result when the main view passes it on to the components
 * (onRequestPermissionsResult); a request made with no activity on screen is answered at once
 * with the current grants. "All granted" means every dangerous permission the app's manifest asks
 * for is granted.
 */
public class PermissionHelperImpl implements PermissionHelper, ServiceMarker {
    /**
     * Special permissions that the Android runtime dialog does not grant; isSpecialPermission only
     * tests whether a name is in this list.
     */
    private static final List<String> SPECIAL = Arrays.asList(Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_SETTINGS, Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE);

    /**
     * Written only by onRequestPermissionsResult and reset, and read under the instance lock.
     */
    private boolean permanentlyDenied;

    private static Context context() {
        // All checks use the application object, so they work with no activity on screen.
        return AMapAppGlobal.getApplication();
    }

    @Override
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean checkPermissions(@NonNull String[] permissions) {
        // Stops at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the last answered request left a permission denied that may not be asked again. */
    @Override
    public synchronized boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }

    @Override
    public boolean isPermissionDenied(String permission) {
        return !hasPermission(permission);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        Activity activity = ActivityHolder.get();
        // With no activity on screen the answer is false, the same as when no rationale is needed.
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** 1 granted, 0 denied, -1 a permission the system does not know. */
    @Override
    public int getPermissionStatus(String permission) {
        try {
            // Looking the permission up first tells unknown names (-1) apart from known ones that
            // are not granted (0).
            context().getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return hasPermission(permission) ? 1 : 0;
    }

    @Override
    public int getPermissionState(String permission) {
        return getPermissionStatus(permission);
    }

    @Override
    public void requestPermission(@NonNull String permission, @NonNull PermissionCallback callback) {
        requestPermissions(new String[] {permission}, callback);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, @NonNull PermissionCallback callback) {
        request(permissions, null, callback);
    }

    private void request(String[] permissions, String reason, PermissionCallback callback) {
        Activity activity = ActivityHolder.get();
        // Without an activity no dialog can open, so the callback gets the current grant results
        // at once, with the never-ask flag false.
        if (activity == null) {
            callback.onResult(new StringPartition(permissions, currentGrants(permissions), false));
            return;
        }
        // From here the manager holds the request, and its callback is answered through
        // onRequestPermissionsResult.
        PermissionManager.getInstance().requestPermissions(activity, permissions, reason, callback);
    }

    /** The message is the app's own explanation; the system dialog follows. */
    @Override
    public void requestPermissionWithMessage(@NonNull String permission, String message,
                                             @NonNull PermissionCallback callback) {
        request(new String[] {permission}, message, callback);
    }

    @Override
    public void requestPermissionsWithRationale(@NonNull String[] permissions, String rationaleMessage,
                                                @NonNull PermissionCallback callback) {
        request(permissions, rationaleMessage, callback);
    }

    @Override
    public void requestSinglePermission(@NonNull String permission, String rationaleMessage,
                                        @NonNull PermissionCallback callback) {
        request(new String[] {permission}, rationaleMessage, callback);
    }

    /** The main view's permission results, passed on to the components. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = ActivityHolder.get();
        if (activity != null) {
            onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Answers the queued request of this code, then the queue's next request is asked; the answer
     * of an unknown code is dropped.
     */
    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean never = false;
        // Walks only as far as both arrays reach, so arrays of different lengths are tolerated.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // A denial with no rationale to show means the system will not ask again. For example,
            // results [granted, denied] with no rationale for the second permission set never to
            // true.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                never = true;
            }
        }
        PermissionManager manager = PermissionManager.getInstance();
        // Only a result for a code that is still pending updates the flag, so stray results leave
        // the last value in place.
        synchronized (this) {
            if (manager.pendingRequests.containsKey(requestCode)) {
                permanentlyDenied = never;
            }
        }
        // The manager is called for every code, known or not.
        manager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean isSpecialPermission(@NonNull String permission) {
        return SPECIAL.contains(permission);
    }

    /** The code of the request asked or next to be asked; 0 when none waits. */
    @Override
    public int getRequestCode() {
        // Takes the first key in the map's iteration order, so which request that is depends on
        // the map type the manager uses.
        Map<Integer, PendingPermissionRequest> pending = PermissionManager.getInstance().pendingRequests;
        return pending.isEmpty() ? 0 : pending.keySet().iterator().next();
    }

    @Override
    public boolean isRequesting() {
        return !PermissionManager.getInstance().pendingRequests.isEmpty();
    }

    @Override
    public synchronized void reset() {
        // Clears the queue first, then the never-ask flag, both under the instance lock.
        clearRequests();
        permanentlyDenied = false;
    }

    /** Drops every waiting request; a dialog still on screen is answered to no one. */
    @Override
    public void clearRequests() {
        PermissionManager manager = PermissionManager.getInstance();
        // The in-flight flag is cleared along with the map, so the manager's state reads as idle.
        manager.pendingRequests.clear();
        manager.requestInFlight = false;
    }

    /** The permissions' labels, joined with "、", e.g. "相机、位置信息". */
    @Override
    public String buildPermissionMessage(@NonNull List<String> permissions) {
        PackageManager pm = context().getPackageManager();
        List<String> labels = new ArrayList<>();
        for (String permission : permissions) {
            // Falls back to the raw permission name when the package manager has no label for it
            // or does not know it.
            String label = permission;
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                CharSequence text = info.loadLabel(pm);
                if (!TextUtils.isEmpty(text)) {
                    label = text.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logStackTrace(e);
            }
            // Permissions that share a label are listed once, in the order first seen.
            if (!labels.contains(label)) {
                labels.add(label);
            }
        }
        return TextUtils.join("、", labels);
    }

    @Override
    public boolean isAllGranted() {
        Context context = context();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // An app that requests no permissions counts as all granted.
            if (info.requestedPermissions == null) {
                return true;
            }
            PackageManager pm = context.getPackageManager();
            for (String permission : info.requestedPermissions) {
                // Only dangerous permissions are checked; the manifest's other permissions are
                // skipped.
                if (isDangerous(pm, permission) && !hasPermission(permission)) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the answer is false.
            Logger2.logStackTrace(e);
            return false;
        }
    }

    @Override
    public void release() {
        // Only drops the queued requests; unlike reset, it keeps the never-ask flag.
        clearRequests();
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // From API 28 getProtection gives the base level; older versions mask protectionLevel
            // down to it for the same comparison.
            return Build.VERSION.SDK_INT >= 28
                    ? info.getProtection() == PermissionInfo.PROTECTION_DANGEROUS
                    : (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system does not know is treated as not dangerous.
            return false;
        }
    }

    private int[] currentGrants(String[] permissions) {
        int[] grants = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Each entry holds the raw PERMISSION_GRANTED or PERMISSION_DENIED value, at the same
            // index as its permission.
            grants[i] = ContextCompat.checkSelfPermission(context(), permissions[i]);
        }
        return grants;
    }
}
