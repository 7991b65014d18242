/*
 * A worker that runs tasks on its own ScheduledExecutorService, wrapping every Runnable with
 * ErrorHandler2.wrapRunnable first. One-shot work is submitted immediately when the delay is zero
 * or less, and scheduled otherwise. The resulting Future is stored in the returned task so the
 * task can cancel it. Rejected submissions are reported to ErrorHandler2.onError. dispose uses
 * shutdownNow, which interrupts running work and drops queued work. shutdown lets already
 * submitted work run.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler.Worker implements Disposable {
  public final ScheduledExecutorService executor;
  public volatile boolean disposed;

  public ScheduledWorker(ThreadFactory factory) {
    this.executor = SchedulerHelper.newScheduledExecutor(factory);
  }

  @NonNull @Override public Disposable schedule(@NonNull Runnable action, long delayTime,
      @NonNull TimeUnit unit) {
    // Once disposed, this overload submits nothing and returns the shared empty disposable.
    if (this.disposed) {
      return EmptyQueueDisposable.INSTANCE;
    }
    return scheduleTask(action, delayTime, unit, null);
  }

  public Disposable scheduleActual(Runnable action, long delayTime, TimeUnit unit) {
    Runnable decoratedRunnable = ErrorHandler2.wrapRunnable(action);
    CancellableCallable task =
        new CancellableCallable(decoratedRunnable, true);
    try {
      Future<?> future;
      if (delayTime <= 0) {
        future = executor.submit(task);
      } else {
        future = executor.schedule(task, delayTime, unit);
      }
      task.setFuture(future);
    } catch (RejectedExecutionException ex) {
      ErrorHandler2.onError(ex);
      return EmptyQueueDisposable.INSTANCE;
    }
    return task;
  }

  @NonNull @Override public Disposable schedule(@NonNull Runnable action) {
    return schedule(action, 0, null);
  }

  @NonNull public ScheduledTask scheduleTask(Runnable r, long delay, @NonNull TimeUnit unit,
      @Nullable RequestHandler parent) {
    Runnable wrappedRunnable = ErrorHandler2.wrapRunnable(r);
    ScheduledTask task = new ScheduledTask(wrappedRunnable, parent);
    if (parent != null) {
      // When handleResult returns false, the task is returned without being submitted, so it never
      // gets a Future.
      if (!parent.handleResult(task)) {
        return task;
      }
    }
    try {
      Future<?> future;
      if (delay <= 0) {
        // The cast selects the Callable overloads of submit and schedule rather than the Runnable
        // ones.
        future = this.executor.submit((Callable) task);
      } else {
        future = this.executor.schedule((Callable) task, delay, unit);
      }
      task.setFuture(future);
    } catch (RejectedExecutionException e) {
      // The parent is told through handleError before the error is reported. The task itself is
      // still returned, whereas scheduleActual returns the empty disposable.
      if (parent != null) {
        parent.handleError(task);
      }
      ErrorHandler2.onError(e);
    }
    return task;
  }

  @Override
  public boolean isDisposed() {
    return this.disposed;
  }

  @Override
  public void dispose() {
    // Only the first dispose or shutdown call touches the executor; later calls see the flag and
    // do nothing.
    if (!this.disposed) {
      this.disposed = true;
      this.executor.shutdownNow();
    }
  }

  public void shutdown() {
    if (!this.disposed) {
      this.disposed = true;
      this.executor.shutdown();
    }
  }

  public Disposable schedulePeriodically(Runnable action, long initialDelay, long period,
      TimeUnit unit) {
    Runnable decoratedAction = ErrorHandler2.wrapRunnable(action);
    // A period of zero or less runs the action once, through a ServiceScheduledTask that holds the
    // executor. A positive period uses fixed-rate timing: an initial delay of 100 ms and a period
    // of 50 ms give runs at 100, 150, 200 ms and so on.
    if (period <= 0L) {
      ServiceScheduledTask task = new ServiceScheduledTask(decoratedAction, this.executor);
      try {
        Future<?> future;
        if (initialDelay <= 0) {
          future = this.executor.submit(task);
        } else {
          future = this.executor.schedule(task, initialDelay, unit);
        }
        task.setFuture(future);
      } catch (RejectedExecutionException e) {
        ErrorHandler2.onError(e);
        return EmptyQueueDisposable.INSTANCE;
      }
      return task;
    } else {
      ThreadTrackingFutureTask trackingFuture = new ThreadTrackingFutureTask(decoratedAction, true);
      try {
        Future<?> f = this.executor.scheduleAtFixedRate(trackingFuture, initialDelay, period, unit);
        trackingFuture.setFuture(f);
      } catch (RejectedExecutionException e) {
        ErrorHandler2.onError(e);
        return EmptyQueueDisposable.INSTANCE;
      }
      return trackingFuture;
    }
  }
}
