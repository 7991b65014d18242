/*
 * A two-step callback: an optional notice before the system dialog, then the result as a
 * StringPartition.
 */
package unnamed;

/**
 * Told the outcome of a permission request: the permissions asked, their grant results and
 * whether the user chose never to be asked again.
 */
public interface PermissionCallback {
    /**
     * Also called at once, with the current grants, when no activity is on screen.
     */
    void onResult(StringPartition result);

    /** Told which permissions the system dialog is about to ask for, and why, before it opens. */
    default void onBeforeRequest(java.util.List<String> permissions, String reason) {
    }
}
