/*
 * Provides a scheduler bound to the main looper, built through RxSchedulerHooks, plus a factory
 * for handler-backed schedulers on any looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class Schedulers {
    /**
     * MainThreadHolder is initialized, and its scheduler built, the first time the supplier reads
     * its field.
     */
    public static final Scheduler mainScheduler = RxSchedulerHooks.initScheduler(() -> MainThreadHolder.scheduler);

    public static Scheduler getMainScheduler() {
        // The hook is applied on every call, not only when the scheduler is created.
        return RxSchedulerHooks.onScheduler(mainScheduler);
    }

    public static final class MainThreadHolder {
        public static final Scheduler scheduler = Schedulers.createScheduler(Looper.getMainLooper(), true);
    }

    public static Scheduler createScheduler(Looper looper, boolean async) {
        return createHandlerScheduler(looper, async);
    }

    @SuppressLint("NewApi")
    public static Scheduler createHandlerScheduler(Looper looper, boolean async) {
        // Asynchronous messages are turned off below API 16 and passed through unchanged from API
        // 22; in between, setAsynchronous is tried on a pooled message and a NoSuchMethodError
        // turns async off.
        if (Build.VERSION.SDK_INT < 16) {
            async = false;
        } else if (async && Build.VERSION.SDK_INT < 22) {
            // Probe whether asynchronous messages are supported on this platform
            Message message = Message.obtain();
            try {
                message.setAsynchronous(true);
            } catch (NoSuchMethodError e) {
                async = false;
            }
            // The probe message is returned to the pool whether or not the probe succeeded.
            message.recycle();
        }
        return new HandlerScheduler(new Handler(looper), async);
    }
}
