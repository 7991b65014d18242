/*
 * Only a holder for the Callback interface that AppStateMonitor calls from activity lifecycle
 * callbacks; the private constructor keeps it from being made.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Observes the app moving between foreground and background.
 */
public final class AppStateObserver {
    public interface Callback {
        /** The app came to the foreground; activityCls is the activity that started. */
        void onForeground(@NonNull Class<?> activityCls);

        /** The app went to the background; activityCls is the last activity that stopped. */
        void onBackground(@NonNull Class<?> activityCls);

        /** Another activity of the app came to the top while in the foreground. */
        void onActivityChanged(@NonNull Class<?> activityCls);
    }

    private AppStateObserver() {
    }
}
