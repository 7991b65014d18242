/*
 * Adds convenience names over RxJava's direct scheduling. schedule and post both run a task once
 * through scheduleDirect, schedule optionally with a delay, and schedulePeriodically repeats it.
 * Subclasses still supply the worker.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * The app's schedulers (main thread, new thread, single thread): an RxJava Scheduler that also
 * takes a task to run at once (schedule, post) or again and again (schedulePeriodically).
 */
public abstract class Scheduler extends io.reactivex.rxjava3.core.Scheduler {

    public Disposable schedule(Runnable run) {
        return scheduleDirect(run);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        return scheduleDirect(run, delay, unit);
    }

    public Disposable post(Runnable run) {
        // Same as schedule(run), with no delay.
        return scheduleDirect(run);
    }

    public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        return schedulePeriodicallyDirect(run, initialDelay, period, unit);
    }
}
