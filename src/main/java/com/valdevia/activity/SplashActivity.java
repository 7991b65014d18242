/*
 * Splash activity that hands most lifecycle work to ActivityHooks from ServiceLocator2, with
 * SplashLaunchHelper.ready choosing the paths. onCreate may finish early for a launcher relaunch
 * onto an existing task, stop if launch is already handled, or log and exit the process when
 * DataFreeChecker blocks. A back press sets exitRequested, which onDestroy acts on only when
 * launch is ready.
 */
package com.valdevia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.SearchEvent;

import androidx.annotation.Nullable;

import com.autonavi.utils.ui.ViewUtil;

import java.util.Set;

import org.json.JSONObject;

import unnamed.ActivityHooks;
import unnamed.Analytics;
import unnamed.DataFreeChecker;
import unnamed.Logger2;
import unnamed.ServiceLocator2;
import unnamed.SplashLaunchHelper;

public class SplashActivity extends AMapBaseActivity {
    /**
     * Set only after super.onBackPressed returns, and read only by onDestroy when launch is ready.
     */
    public boolean exitRequested = false;
    public final SplashLaunchHelper launchHelper;

    public SplashActivity() {
        launchHelper = new SplashLaunchHelper(this);
    }

    @Override
    public void onBackPressed() {
        // While launch isn't ready and a component consumes the back press, the splash stays.
        if (!launchHelper.ready && ServiceLocator2.getService(ActivityHooks.class).onSplashBackPressed()) {
            return;
        }
        super.onBackPressed();
        this.exitRequested = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance is finished at once, before any hooks run, when it comes from a
        // launcher intent with the 4194304 flag bit set.
        if (!isTaskRoot() && getIntent() != null) {
            int flags = getIntent().getFlags();
            if (isLauncherIntent() && (4194304 & flags) == 4194304) {
                finish();
                return;
            }
        }
        // Returning here skips both the data check and onSplashCreate.
        if (launchHelper.isLaunchHandled()) {
            return;
        }
        // The activity is finished and the event logged before System.exit(0). A failure while
        // building the JSON is only logged and does not stop the exit.
        if (DataFreeChecker.isBlocked(this)) {
            finish();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "SplashActivity");
                jsonObject.put("msg", "DataFreeChecker");
                Analytics.logEvent("native", "systemExit", jsonObject.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            System.exit(0);
            return;
        }
        ServiceLocator2.getService(ActivityHooks.class).onSplashCreate(this, savedInstanceState);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // No action mode is started for any callback or type.
        return null;
    }

    @Override
    public boolean onSearchRequested(@Nullable SearchEvent searchEvent) {
        // Search requests are always refused.
        return false;
    }

    @Override
    public void onDestroy() {
        // Ready path: a prior back press ends the process after the super call. Not-ready path:
        // drawables are released before super.onDestroy, then the hooks get onSplashDestroy.
        if (launchHelper.ready) {
            super.onDestroy();
            if (exitRequested) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "SplashActivity");
                    jsonObject.put("msg", "onDestroy");
                    Analytics.logEvent("native", "systemExit", jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
                System.exit(0);
            }
            return;
        }
        unbindWindowViews();
        super.onDestroy();
        ServiceLocator2.getService(ActivityHooks.class).onSplashDestroy();
    }

    /**
     * Returns true only when the action is MAIN and some category is LAUNCHER; an empty action or
     * a null or empty category set gives false. getIntent() must be non-null, which onCreate
     * checks first.
     */
    public final boolean isLauncherIntent() {
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action) && action.contentEquals("android.intent.action.MAIN")) {
            Set<String> categories = getIntent().getCategories();
            if (categories != null && !categories.isEmpty()) {
                for (String category : categories) {
                    if (category.contentEquals("android.intent.category.LAUNCHER")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Errors from releasing the decor view's drawables are logged and swallowed, so onDestroy
     * still reaches super.onDestroy.
     */
    public final void unbindWindowViews() {
        try {
            ViewUtil.unbindDrawables(getWindow().peekDecorView());
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        }
    }
}
