/*
 * Passes an activity's lifecycle and result callbacks to the ActivityHooks service, which it looks
 * up again through ServiceLocator2 on every call instead of caching it. Resume, pause and destroy
 * then also walk the page listener map returned by PageManager, so components hear each of these
 * events before page listeners do. The dispatcher holds no state of its own.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

/**
 * 生命周期分发器
 * The main view hands its lifecycle here: it goes on to the components (ActivityHooks), and
 * resume, pause and destroy also to the pages' lifecycle listeners.
 */
public final class LifecycleDispatcher {
    /**
     * Returns whatever ServiceLocator2 holds at call time, so a service replaced later is the one
     * that receives the next event.
     */
    private static ActivityHooks hooks() {
        return ServiceLocator2.getService(ActivityHooks.class);
    }

    /**
     * The activity and its saved state go straight to the hooks; nothing reaches the page
     * listeners on create.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        hooks().onActivityCreated(activity, savedInstanceState);
    }

    public void onStart() {
        hooks().onMainViewStart();
    }

    public void onResume() {
        hooks().onMainViewResume();
        dispatchResume();
    }

    public void onPause() {
        hooks().onMainViewPause();
        dispatchPause();
    }

    public void onStop() {
        hooks().onMainViewStop();
    }

    public void onDestroy() {
        hooks().onMainViewDestroy();
        dispatchDestroy();
    }

    /**
     * The boolean from the hooks is returned as is; this class adds no fallback handling.
     */
    public boolean onBackPressed() {
        return hooks().onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        hooks().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hooks().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        hooks().onNewIntent(intent);
    }

    /**
     * Events reach the hooks with the sender and the action name; param may be null, as in the
     * login-clearing call in LoginUtils.
     */
    public void dispatchEvent(ServiceMarker sender, String action, Bundle param) {
        hooks().dispatchEvent(sender, action, param);
    }
    public void dispatchDestroy() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getListeners();
        // An empty map ends the walk early; listeners are notified in the map's own iteration
        // order.
        if (sLifecycleListeners.size() <= 0) { return; }
        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            // The instanceof test is false for a null value, so entries mapped to null are skipped
            // instead of failing.
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityDestroy();
            }
        }
    }

    /**
     * Same walk as dispatchDestroy, calling onActivityPause on each non-null listener.
     */
    public void dispatchPause() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getListeners();
        if (sLifecycleListeners.size() <= 0) { return; }
        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityPause();
            }
        }
    }

    /**
     * Same walk again, calling onActivityResume on each non-null listener.
     */
    public void dispatchResume() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getListeners();
        if (sLifecycleListeners.size() <= 0) { return; }

        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityResume();
            }
        }
    }

    public void dispatchStop() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getListeners();
        if (sLifecycleListeners.size() <= 0) { return; }

        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityCreate();
            }
        }
    }
}
