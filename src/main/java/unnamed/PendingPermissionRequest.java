/*
 * Holds one queued permission request without changing it. The caller's list is stored as is and
 * exposed two ways: as a fresh array and as the stored list itself.
 */
package unnamed;

import java.util.List;

/**
 * A permission request waiting in PermissionManager's queue: its request code, the permissions
 * still to ask for, why they are asked, and the caller to tell of the result.
 */
public class PendingPermissionRequest {
    private final int requestCode;
    private final List<String> permissions;
    private final String reason;
    private final PermissionCallback callback;

    public PendingPermissionRequest(int requestCode, List<String> permissions, String reason,
                                    PermissionCallback callback) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.reason = reason;
        this.callback = callback;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        // Builds a new array on each call from the list's current contents.
        return permissions.toArray(new String[0]);
    }

    public List<String> getPermissionList() {
        // Returns the stored list, not a copy, so a caller that changes it changes the request.
        return permissions;
    }

    public String getReason() {
        return reason;
    }

    public PermissionCallback getCallback() {
        return callback;
    }
}
