/*
 * Each task becomes a Message whose callback is a ScheduledRunnable, posted with the requested
 * delay, and that runnable is the handle for cancelling it. Workers also tag their messages with
 * themselves, so disposing a worker cancels every task it queued. An exception from a task goes to
 * ErrorHandler2 instead of ending the Handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/** Runs tasks on a Handler's thread (Schedulers.getMainScheduler uses the main looper's). */
public final class HandlerScheduler extends Scheduler {
    private final Handler handler;
    private final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, ErrorHandler2.wrapRunnable(run));
        Message message = Message.obtain(handler, scheduled);
        // Asynchronous messages are not held back by the Looper's synchronization barriers, such
        // as those posted while a frame is laid out.
        if (async) {
            message.setAsynchronous(true);
        }
        // toMillis truncates, so a delay of 500 microseconds becomes 0 and the task runs as soon
        // as the thread is free.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    private static final class HandlerWorker extends Worker {
        private final Handler handler;
        private final boolean async;
        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");
            if (disposed) {
                return Disposable.disposed();
            }
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, ErrorHandler2.wrapRunnable(run));
            Message message = Message.obtain(handler, scheduled);
            // The worker is the token, so dispose() drops all its messages at once.
            message.obj = this;
            if (async) {
                message.setAsynchronous(true);
            }
            handler.sendMessageDelayed(message, unit.toMillis(delay));
            // The disposed flag is checked again after posting. If dispose ran between the first
            // check and the post, the new message escaped its removal, so it is taken back here.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposable.disposed();
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes only messages tagged with this worker. Tasks from scheduleDirect carry no
            // tag and stay queued.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed;

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // run does not look at disposed, so a task already taken off the queue still runs to
            // the end.
            try {
                delegate.run();
            } catch (Throwable t) {
                ErrorHandler2.onError(t);
            }
        }

        @Override
        public void dispose() {
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
