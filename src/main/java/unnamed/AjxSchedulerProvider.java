/*
 * Maps the three scheduler kinds the ajx3 layer asks for onto app executors: mainThread posts
 * through UiExecutor's main scheduler, singleThread through TaskExecutor's single executor, and
 * newThread through TaskExecutor's background executor rather than a fresh thread. Each kind is
 * one eagerly built anonymous IScheduler held in a static final field, so every call returns the
 * same object and callers can share it. The adapters keep no state; each call looks up its
 * executor again and forwards the runnable.
 */
package unnamed;

import com.autonavi.minimap.ajx3.scheduler.IScheduler;
import com.autonavi.minimap.ajx3.scheduler.ISchedulerProvider;

import java.util.concurrent.TimeUnit;

public class AjxSchedulerProvider implements ISchedulerProvider {

    @Override
    public IScheduler mainThread() {
        return MainThreadScheduler.getInstance();
    }

    @Override
    public IScheduler newThread() {
        return NewThreadScheduler.getInstance();
    }

    @Override
    public IScheduler singleThread() {
        return SingleThreadScheduler.getInstance();
    }

    public static class MainThreadScheduler {

        public static final IScheduler instance = new IScheduler() {
            @Override
            public void post(Runnable runnable) {
                UiExecutor.getMainScheduler().post(runnable);
            }

            @Override
            public void postDelay(Runnable runnable, long delay) {
                UiExecutor.getMainScheduler().postDelayed(runnable, delay, TimeUnit.MILLISECONDS);
            }

            @Override
            public void postDelay(Runnable runnable, long delay, TimeUnit timeUnit) {
                UiExecutor.getMainScheduler().postDelayed(runnable, delay, timeUnit);
            }
        };

        public static IScheduler getInstance() {
            return instance;
        }
    }

    public static class SingleThreadScheduler {

        public static final IScheduler instance = new IScheduler() {
            @Override
            public void post(Runnable runnable) {
                TaskExecutor.getSingleExecutor().post(runnable);
            }

            @Override
            public void postDelay(Runnable runnable, long delay) {
                TaskExecutor.getSingleExecutor().postDelayed(runnable, delay, TimeUnit.MILLISECONDS);
            }

            @Override
            public void postDelay(Runnable runnable, long delay, TimeUnit timeUnit) {
                TaskExecutor.getSingleExecutor().postDelayed(runnable, delay, timeUnit);
            }
        };

        public static IScheduler getInstance() {
            return instance;
        }
    }

    public static class NewThreadScheduler {

        public static final IScheduler instance = new IScheduler() {
            @Override
            public void post(Runnable runnable) {
               TaskExecutor.getBackgroundExecutor().post(runnable);
            }

            @Override
            public void postDelay(Runnable runnable, long delay) {
                TaskExecutor.getBackgroundExecutor().postDelayed(runnable, delay, TimeUnit.MILLISECONDS);
            }

            @Override
            public void postDelay(Runnable runnable, long delay, TimeUnit timeUnit) {
                TaskExecutor.getBackgroundExecutor().postDelayed(runnable, delay, timeUnit);
            }
        };

        public static IScheduler getInstance() {
            return instance;
        }
    }



}
