/*
 * Implements AppEnvironment by passing each call to other objects. Application lookups go through
 * the AppContext given to the constructor, string settings are read from its config under fixed
 * keys, and two methods hand their argument to the ToastApi fetched from ServiceLocator2 on every
 * call. getActivity relies on an ActivityHost that must be supplied through setActivitySource
 * before it is called.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.autonavi.utils.device.NetworkUtil;

/**
 * 内部填充的上下文对象
 */
public class AppEnvironmentImpl implements AppEnvironment {
    public AppContext host;
    /**
     * Stays null until setActivitySource runs; getActivity dereferences it, so calling that first
     * throws a NullPointerException.
     */
    public ActivityHost activitySource;

    public void setActivitySource(ActivityHost activitySource) {
        this.activitySource = activitySource;
    }

    public AppEnvironmentImpl(AppContext host) {
        this.host = host;
    }

    /**
     * 获取应用的{@link Application}
     */
    @Override
    public Application getApplication() {
        return host.getApplication();
    }

    /**
     * 是否处于debug模式下
     */
    @Override
    public boolean isDebug() {
        return host.getConfig().isDebug();
    }

    @Override
    public String readProcCmdline() {
        // Answers with the application's package name from the Application object, not from the
        // config.
        return host.getApplication().getPackageName();
    }

    @Override
    public String getDic() {
        return host.getConfig().getString("eid");
    }

    @Override
    public String getCurrentProcessName() {
        return host.getConfig().getString("env");
    }

    /**
     * 显示提示文本
     */
    @Override
    public void log(String msg) {
        // The ToastApi is looked up on each call rather than kept in a field.
        ServiceLocator2.getService(ToastApi.class).showText(msg);
    }

    @Override
    public void setDic(String s) {
        // The argument is only shown through showHint and is not stored, so getDic still returns
        // the config value under key "eid".
        ServiceLocator2.getService(ToastApi.class).showHint(s);
    }

    @Override
    public boolean isInternetConnected() {
        // Passes the Application as the Context for the connectivity check.
        return NetworkUtil.isNetworkConnected(host.getApplication());
    }

    @Override
    public String getPackageName2() {
        return host.getConfig().getString("ddShareId");
    }

    @Override
    public String getProcessNameFromSystem() {
        return host.getConfig().getString("wetchatId");
    }

    @Override
    public Activity getActivity() {
        return activitySource.getActivity();
    }
}
