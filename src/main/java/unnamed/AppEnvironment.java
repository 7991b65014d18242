/*
 * Declares what an environment implementation supplies: three process-name lookups, package name,
 * debug flag, logging, a settable dic string, connectivity, current Activity and Application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public interface AppEnvironment {

    String readProcCmdline();

    String getCurrentProcessName();

    String getProcessNameFromSystem();

    String getPackageName2();

    boolean isDebug();

    void log(String message);

    void setDic(String dic);

    String getDic();

    boolean isInternetConnected();

    Activity getActivity();

    Application getApplication();
}
