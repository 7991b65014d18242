/*
 * Runs once as the splash is created. If privacy was agreed, it resolves the main view's class
 * through the app's action provider, starts that view with the launch intent's data and finishes
 * the splash; otherwise it does nothing and returns false, so the splash continues.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Decides at the splash's creation whether the splash has anything to show. Once the user has
 * agreed to the privacy terms it has not: the main view (the class ActivityHooks.init registered
 * as "com.renvibex.main") is started at once and the splash finishes. Until then the splash stays
 * and its components are shown.
 */
public class SplashLaunchHelper {
    public static final String MAIN_PAGE = "com.renvibex.main";

    public final Activity activity;

    /**
     * Set once the launch was handed to the main view; the splash's components were then never
     * created.
     */
    public boolean ready = false;

    public SplashLaunchHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hands the launch to the main view when privacy was agreed (AgreementService, the rule the
     * main view also checks), and returns whether it did.
     */
    public boolean isLaunchHandled() {
        if (!ServiceLocator2.getService(AgreementService.class).isAgreed()) {
            return false;
        }
        AppContext appContext = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider();
        // The class is looked up by the registered name MAIN_PAGE rather than referenced directly.
        Class<?> main = appContext.getActionProvider().findClass(MAIN_PAGE);
        // A link the app was opened with goes on to the main view, which routes it.
        activity.startActivity(new Intent(activity, main).setData(activity.getIntent().getData()));
        activity.finish();
        // Set only after finish, so a true value means the splash is already closing.
        ready = true;
        return true;
    }
}
