/*
 * Provides empty default lifecycle hooks so that subclasses override only the ones they need.
 * Three hooks are marked CallSuper, so overrides of onPauseHook, onPostCreate and onUserLeave must
 * call the base version. onBackPressed is the only hook with a result, and it defaults to false.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.CallSuper;

import java.util.HashMap;

import proguard.annotation.KeepImplementations;

@KeepImplementations
public class LifecycleAdapter {
    static {
        new HashMap<>();
    }

    public LifecycleAdapter() {
    }

    public void onRequestPermissions() {
    }

    public void onWindowFocus() {
    }

    public void onLowMemory() {
    }

    public void onConfigChanged() {
    }

    public void onResumeHook() {
    }

    @CallSuper
    public void onPauseHook() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onStopHook() {
    }

    @CallSuper
    public void onPostCreate() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveState() {
    }

    public void onCreateHook() {
    }

    @CallSuper
    public void onUserLeave() {
    }

    public void onDestroyHook() {
    }

    /**
     * Subclasses that override this supply their own result in place of this false default.
     */
    public boolean onBackPressed() {
        return false;
    }
}
