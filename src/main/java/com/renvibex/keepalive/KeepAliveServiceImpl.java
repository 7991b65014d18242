/*
 * Keeps a service bound to the main activity so that the service can show a notification pointing
 * back at it. startKeepAlive records the activity's class name, the app icon and the label, then
 * binds KeepAliveService with BIND_AUTO_CREATE. When the binder arrives, KeepAliveConnection hands
 * those recorded values to the service's helper to show the notification. stopKeepAlive unbinds
 * and stops the service, and it is also called when the main view is destroyed. mHasOpenKeepAlive
 * turns a second start or a second stop into a no-op.
 */
package com.renvibex.keepalive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.valdevia.router.interfaces.annotation.RouterService;

import unnamed.BaseService;
import unnamed.MainViewLifecycle;
import unnamed.ServiceMarker;

@Keep
@RouterService(interfaces = {ServiceMarker.class, MainViewLifecycle.class}, singleton = true, priority = 3800)
public class KeepAliveServiceImpl extends BaseService implements MainViewLifecycle {
    private static final String CHANNEL_ID = "car";
    // Volatile so a check from another thread sees the latest value; it prevents binding twice or
    // unbinding a connection that is not bound, which Android rejects with
    // IllegalArgumentException.
    private volatile boolean mHasOpenKeepAlive = false;
    private final KeepAliveConnection keepAliveServiceConnection = new KeepAliveConnection();
    private String mActivityClassName;
    private int mAppIconResId;
    private String mAppName;
    private static final String NOTY_TEXT = "正在运行";
    @Override
    public void onMainViewDestroy() {
        stopKeepAlive();
    }

    @Override
    public void startKeepAlive() {
        if (mHasOpenKeepAlive) {
            return;
        }
        // Returning before the flag is set leaves it false, so a later call can still bind once an
        // activity is present.
        if (mActivityContext == null || mActivityContext.getActivity() == null) {
            return;
        }
        // These fields are filled before bindService because onServiceConnected reads them later,
        // once the service connects.
        mHasOpenKeepAlive = true;
        final Activity activityContext = mActivityContext.getActivity();
        mActivityClassName = activityContext.getClass().getName();
        mAppIconResId = mAppContext.getConfig().getIconResId(mAppContext.getContext());
        mAppName = mAppContext.getConfig().getAppLabel(mAppContext.getContext());
        activityContext.bindService(
                new Intent(activityContext, KeepAliveService.class),
                keepAliveServiceConnection,
                Context.BIND_AUTO_CREATE
        );
    }

    @Override
    public void stopKeepAlive() {
        if (!mHasOpenKeepAlive) {
            return;
        }
        // If no activity is available the flag stays true, so the service is left bound and a
        // later stop can retry.
        if (mActivityContext == null || mActivityContext.getActivity() == null) {
            return;
        }
        mHasOpenKeepAlive = false;
        final Activity activityContext = mActivityContext.getActivity();
        activityContext.unbindService(keepAliveServiceConnection);
        activityContext.stopService(
                new Intent(activityContext, KeepAliveService.class)
        );
    }

    public class KeepAliveConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type is ignored and no notification is shown.
            if (service instanceof KeepAliveService.KeepAliveBinder) {
                ((KeepAliveService.KeepAliveBinder) service).getKeepAliveHelper()
                        .showNotification(mActivityClassName,CHANNEL_ID,mAppIconResId ,mAppName , NOTY_TEXT);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
