/*
 * Wraps two ScheduledThreadPoolExecutors, a shared pool and a single thread, behind Executor plus
 * delayed and periodic scheduling. The shared pool is also exposed as an RxJava-backed Scheduler.
 * Tasks queue without bound, and the daemon threads do not keep the process alive.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor: runs tasks now or after a delay on daemon threads.
 */
public class TaskExecutor implements Executor {
    /**
     * At least two threads even on a one-core device: max(2, 1) = 2.
     */
    private static final TaskExecutor INSTANCE =
            new TaskExecutor(Math.max(2, Runtime.getRuntime().availableProcessors()), "task-executor-");
    /** One thread: its tasks run one after another, in order. */
    private static final TaskExecutor SINGLE = new TaskExecutor(1, "task-single-");

    private final ScheduledThreadPoolExecutor pool;

    private TaskExecutor(int threads, final String name) {
        // One counter per executor, so threads are named task-executor-1, task-executor-2 and so
        // on.
        final AtomicInteger count = new AtomicInteger();
        pool = new ScheduledThreadPoolExecutor(threads,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, name + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * getInstance, getExecutor, getScheduler and getBackgroundExecutor all return the same shared
     * pool.
     */
    public static TaskExecutor getExecutor() {
        return INSTANCE;
    }

    public static TaskExecutor getScheduler() {
        return INSTANCE;
    }

    public static TaskExecutor getBackgroundExecutor() {
        return INSTANCE;
    }

    public static TaskExecutor getSingleExecutor() {
        return SINGLE;
    }

    public void post(Runnable task) {
        execute(task);
    }

    public void postDelayed(Runnable task, long delay, TimeUnit unit) {
        // The future is discarded, so a task posted this way cannot be cancelled.
        schedule(task, delay, unit);
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }

    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return pool.schedule(task, delay, unit);
    }

    /** Runs the task after initialDelay and then every period, until the result is disposed. */
    public Disposable schedulePeriodic(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // Runs at a fixed rate, so late runs catch up. If one run throws, later runs are
        // suppressed. Disposing cancels the future.
        return Disposable.fromFuture(pool.scheduleAtFixedRate(task, initialDelay, period, unit));
    }

    /** This executor as a Scheduler, for Observable.subscribeOn. */
    public static Scheduler getIoScheduler() {
        return INSTANCE.ioScheduler;
    }

    private final Scheduler ioScheduler = new Scheduler() {
        // Workers from this scheduler hand their work to this executor's execute; getIoScheduler
        // uses only the shared pool's instance.
        private final io.reactivex.rxjava3.core.Scheduler onPool = io.reactivex.rxjava3.schedulers.Schedulers.from(TaskExecutor.this);

        @Override
        public Worker createWorker() {
            return onPool.createWorker();
        }
    };
}
