/*
 * Every method has an empty or false default, so a component implements only the hooks it needs.
 * Only multiPartProcess and the two back-press hooks return a value to the dispatcher.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A component of the app: registered under this interface, it receives the app's, the splash's
 * and the main view's lifecycle from the dispatcher (ActivityHooks), in priority order. Every
 * callback does nothing unless the component overrides it.
 */
public interface ServiceMarker {
    /**
     * Whether the component also runs in processes other than the main one.
     */
    default boolean multiPartProcess() {
        // False keeps the component to the main process unless it overrides this.
        return false;
    }

    default void onAppCreate(AppContext appContext) {
    }

    default void onAgreePrivacy() {
    }

    default void onAppForeground() {
    }

    default void onAppBackground() {
    }

    default void onTrimMemory(int level) {
    }

    default void onTerminate() {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onLowMemory() {
    }

    /**
     * Only the two create hooks receive an ActivityHost; the later hooks of each screen get none,
     * so a component that needs the host keeps it from here.
     */
    default void onSplashCreate(ActivityHost host) {
    }

    /**
     * @return true to consume the back press on the splash
     */
    default boolean onSplashBackPressed() {
        return false;
    }

    default void onSplashDestroy() {
    }

    default void onMainViewCreate(ActivityHost host) {
    }

    default void onMainViewStart() {
    }

    default void onMainViewResume() {
    }

    default void onMainViewPause() {
    }

    default void onMainViewStop() {
    }

    default void onMainViewDestroy() {
    }

    /**
     * @return true to consume the back press on the main view
     */
    default boolean onMainViewBackPressed() {
        return false;
    }

    /**
     * Matched by index: grantResults[i] is the result for permissions[i].
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onMainViewResult(int requestCode, int resultCode, Intent data) {
    }

    default void onMainViewNewIntent(Intent intent) {
    }

    /**
     * A message between components: an action name and its Bundle, with the sending ServiceMarker
     * passed along.
     */
    default void onComponentAction(ServiceMarker sender, String action, Bundle param) {
    }
}
