/*
 * Holds the context that init stores; getContext returns null before init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context from the start on.
 */
public class AppContextProvider2 {
    private static Context context;

    public static void init(Application application) {
        // Falls back to the Application itself when it reports no application context.
        context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
    }

    public static Context getContext() {
        return context;
    }
}
