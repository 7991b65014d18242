/*
 * Entry points are grouped by caller: application-wide events; the splash's create, back and
 * destroy; and the main view's lifecycle, back, permission, result and intent callbacks.
 * dispatchEvent carries an event together with the component that sent it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The app's hooks into the components: the Application, the splash and the main view hand their
 * lifecycle, back presses, results and events here, and the implementation passes them on to
 * every component.
 */
public interface ActivityHooks {
    /**
     * Receives the splash and main activity classes together with the application.
     */
    void init(Application application, Class<?> splash, Class<?> main);

    /**
     * AgreementServiceImpl's agree button calls this. The agreement is stored when the call
     * reaches that component's onAgreePrivacy.
     */
    void onAgreePrivacy();

    void onAppForeground();

    void onAppBackground();

    void onTrimMemory(int level);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onSplashCreate(Activity activity, Bundle savedInstanceState);

    /**
     * @return true when a component consumed the back press on the splash
     */
    boolean onSplashBackPressed();

    void onSplashDestroy();

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onMainViewStart();

    void onMainViewResume();

    void onMainViewPause();

    void onMainViewStop();

    void onMainViewDestroy();

    /**
     * @return true when a component consumed the back press on the main view
     */
    boolean onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void dispatchEvent(ServiceMarker sender, String action, Bundle param);
}
