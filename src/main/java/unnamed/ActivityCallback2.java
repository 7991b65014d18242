package unnamed;

import android.app.Activity;

public interface ActivityCallback2 {

    /**
     * The result for the given activity and test type arrives through result.
     */
    void onActivityEvent(Activity activity, String testType, ResultListener7 result);
}
