package unnamed;

import android.app.Activity;

/**
 * The app context plus access to the current Activity and Navigator.
 */
public interface ActivityHost extends AppContext {

    /**
     * 获得当前Activity实例
     *
     * @return Activity实例
     */
    Activity getActivity();

    /**
     * 获得导航实例
     *
     * @return 导航实例
     */
    Navigator getNavigator();

}
