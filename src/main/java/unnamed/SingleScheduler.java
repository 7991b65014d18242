/*
 * Runs Rx-style tasks on a ScheduledExecutorService created for each scheduler instance and held
 * in an AtomicReference. Direct and periodic tasks go straight to that executor. Workers from
 * createWorker share it but keep their own tasks in a CompositeDisposable, so disposing a worker
 * disposes its tasks. Each entry point wraps the runnable through ErrorHandler2 first. When the
 * executor rejects a task, the exception is reported there and EmptyQueueDisposable.INSTANCE is
 * returned instead of a live handle.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler backed by a single shared ScheduledExecutorService.
 */
public final class SingleScheduler extends Scheduler {

    public static final ScheduledExecutorService SHUTDOWN;
    public static final RxThreadFactory SINGLE_THREAD_FACTORY;

    static {
        // A zero-thread pool shut down right at class load, so any task submitted to it is
        // rejected.
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();

        // Reads the rx3.single-priority system property, defaulting to NORM_PRIORITY, and clamps
        // it into MIN_PRIORITY..MAX_PRIORITY; for example 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx3.single-priority", Thread.NORM_PRIORITY)));

        SINGLE_THREAD_FACTORY = new RxThreadFactory(
                "RxSingleScheduler",
                priority,
                true
        );
    }

    public final AtomicReference<ScheduledExecutorService> executor;

    public SingleScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory factory) {
        return SchedulerHelper.newScheduledExecutor(factory);
    }

    public SingleScheduler(ThreadFactory factory) {
        executor = new AtomicReference<ScheduledExecutorService>();
        // Each instance gets its own executor, built by SchedulerHelper from the given factory.
        executor.lazySet(createExecutor(factory));
    }

    @NonNull
    @Override
    public Worker createWorker() {
        // Every worker is bound to the executor held at creation time and shares it with other
        // workers and direct tasks.
        return new SingleWorker(executor.get());
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        CancellableCallable task =
                new CancellableCallable(ErrorHandler2.wrapRunnable(run), true);
        try {
            // A non-positive delay submits right away; a positive one schedules after delay in
            // unit. The resulting future is attached to the returned task.
            task.setFuture(delay <= 0 ? executor.get().submit(task) : executor.get().schedule(task, delay, unit));
            return task;
        } catch (RejectedExecutionException ex) {
            ErrorHandler2.onError(ex);
            return EmptyQueueDisposable.INSTANCE;
        }
    }

    @NonNull
    @Override
    public Disposable schedulePeriodically(@NonNull Runnable run,
            long initialDelay, long period,
            TimeUnit unit) {

        Runnable decoratedRun = ErrorHandler2.wrapRunnable(run);
        // scheduleAtFixedRate rejects a non-positive period, so this branch submits a
        // ServiceScheduledTask that also receives the executor, immediately or after initialDelay.
        if (period <= 0L) {
            ScheduledExecutorService executorService = this.executor.get();
            ServiceScheduledTask serviceScheduledTask = new ServiceScheduledTask(decoratedRun, executorService);
            try {
                serviceScheduledTask.setFuture(initialDelay <= 0 ? executorService.submit(serviceScheduledTask) :
                        executorService.schedule(serviceScheduledTask, initialDelay, unit));
                return serviceScheduledTask;
            } catch (RejectedExecutionException ex) {
                ErrorHandler2.onError(ex);
                return EmptyQueueDisposable.INSTANCE;
            }
        }

        // Positive periods use scheduleAtFixedRate, so runs start at initialDelay, initialDelay
        // plus period, and so on; for example 0 and 100 ms give runs at 0, 100 and 200 ms.
        ThreadTrackingFutureTask f = new ThreadTrackingFutureTask(decoratedRun, true);
        try {
            f.setFuture(executor.get().scheduleAtFixedRate(f, initialDelay, period, unit));
            return f;
        } catch (RejectedExecutionException ex) {
            ErrorHandler2.onError(ex);
            return EmptyQueueDisposable.INSTANCE;
        }
    }


    public static final class SingleWorker extends Worker {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        /**
         * Volatile so a dispose on one thread is seen by schedule calls on other threads, which
         * then return the empty disposable.
         */
        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
            if (disposed) {
                return EmptyQueueDisposable.INSTANCE;
            }

            Runnable decoratedRun = ErrorHandler2.wrapRunnable(action);

            // The task is added to the composite before submission, so a dispose that races with
            // submission still reaches it.
            ScheduledTask run = new ScheduledTask(decoratedRun, tasks);
            tasks.add(run);

            try {
                Future<?> f = delayTime <= 0 ? executor.submit(((Callable<Object>)run)) : executor.schedule((Callable<Object>)run, delayTime, unit);
                run.setFuture(f);
                return run;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so every later schedule call returns the
                // empty disposable at once.
                dispose();
                ErrorHandler2.onError(ex);
                return EmptyQueueDisposable.INSTANCE;
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            // The flag makes repeated dispose calls skip disposing the composite again.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }
    }
}
