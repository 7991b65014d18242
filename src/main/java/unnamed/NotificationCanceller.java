/*
 * A startup initializer that clears every notification the app has posted, using a task handed to
 * TaskExecutor. A static volatile flag stops a second task from being queued while one is pending.
 * The task clears the flag when it ends, whether cancelAll succeeded or threw.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.global.AMapAppGlobal;
import com.rousetime.android_startup.annotation.MultipleProcess;

@MultipleProcess(process = "com.example.app")
public class NotificationCanceller extends StartupInitializer<String> {

    /**
     * Volatile so that the reset made on the executor thread is seen by later callers on other
     * threads.
     */
    public static volatile boolean cancelling;

    /**
     * Returns the value it stored, so the call can be used inline.
     */
    public static boolean setCancelling(boolean cancelling) {
        NotificationCanceller.cancelling = cancelling;
        return cancelling;
    }

    /**
     * app冷启动时，销毁所有通知
     */

    public static void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) AMapAppGlobal.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // A SecurityException from cancelAll is swallowed, so startup carries on without the
            // notifications being cleared.
            notificationManager.cancelAll();
        } catch (SecurityException e) {
        }
    }

    public final void cancelNotificationsAsync() {
        // While a queued task has not finished, repeated calls return without queuing another one.
        if (cancelling) {
            return;
        }
        cancelling = true;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cancelAllNotifications();
                } catch (Exception ignore) {

                } finally {
                    // The reset is in finally so that a failed cancel does not block every later
                    // call.
                    setCancelling(false);
                }
            }
        });
    }

    @Nullable
    @Override
    public String create(@NonNull Context context) {
        cancelNotificationsAsync();
        // The initializer's result is just this class's simple name.
        return NotificationCanceller.class.getSimpleName();
    }

    @Override
    public boolean waitOnMainThread() {
        return true;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }
}
