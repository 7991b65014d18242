/*
 * Runs a task on a looper's thread repeatedly: start posts the first message after a delay, and
 * each handled message runs the task and posts the next one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RepeatingTimerHandler extends Handler {
    public Task2 task;
    public long intervalMillis;
    public boolean running;

    public RepeatingTimerHandler(Looper looper, Task2 task) {
        super(looper);
        this.task = task;
        this.running = false;
    }

    @Override
    public void handleMessage(Message message) {
        if (task != null) {
            task.run();
        }

        if (running) {
            // The next run is scheduled after the task finishes, so the period is measured from
            // the end of each run.
            sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    public void start(long initialDelayMillis, long repeatIntervalMillis) {
        stop();
        this.intervalMillis = repeatIntervalMillis;
        this.running = true;
        sendEmptyMessageDelayed(0, initialDelayMillis);
    }

    public void stop() {
        while (hasMessages(0)) {
            removeMessages(0);
        }
        running = false;
    }

    public interface Task2 {
        void run();
    }
}
