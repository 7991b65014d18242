/*
 * Declares two authorization calls, plain and silent, each taking an activity, a scene type and a
 * ResultCallback8 listener.
 */
package unnamed;

import android.app.Activity;

public interface ShareAuthorizer {

    void authorize(Activity activity, String sceneType, ResultCallback8 listener);

    void authorizeSilently(Activity activity, String sceneType, ResultCallback8 listener);

}
