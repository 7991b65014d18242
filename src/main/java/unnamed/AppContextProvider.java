/*
 * Delegates to AppContextProvider2, so it returns null until AppContextProvider2.init has run.
 */
package unnamed;

import android.content.Context;

/**
 * The application context for code outside a component; it is the one AppContextProvider2 holds
 * from the start on.
 */
public class AppContextProvider {
    public static Context getContext() {
        return AppContextProvider2.getContext();
    }
}
