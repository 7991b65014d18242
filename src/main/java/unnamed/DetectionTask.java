/*
 * Owns one background HandlerThread and the handler that processes reported events and audio
 * samples, so the task can be started, fed and stopped from other threads. start builds a fresh
 * thread and a handler whose type triggerType chooses, hands it a copy of the configs, and sends
 * message 1; stop sends message 0 and drops both references. The report methods forward data to
 * the current handler and silently drop it when none exists. A read-write lock separates the two
 * sides: reports share the read lock and may run concurrently, while start and stop take the write
 * lock so the handler is never swapped mid-report.
 */
package unnamed;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DetectionTask {


    public static final String LOG_TAG = "a0";
    public TaskHandler worker;
    public HandlerThread thread;
    public ArrayList<TaskConfig> configs;
    public ResultListener listener;
    public float threshold = 0.0f;
    public int triggerType = 0;
    public String taskName;
    /**
     * Guards worker and thread; the report methods take the read side, start and stop the write
     * side.
     */
    public ReentrantReadWriteLock lock;

    public DetectionTask(String taskName, ArrayList<TaskConfig> configs, int triggerType, float ratio, ResultListener listener) {
        this.lock = new ReentrantReadWriteLock();
        this.taskName = taskName;
        this.configs = configs;
        this.triggerType = triggerType;
        this.threshold = ratio;
        this.listener = listener;
    }

    /**
     * Throws if triggerType is neither 1 nor 2; the finally block still releases the write lock,
     * so later reports do not block forever.
     */
    public void start() throws Exception {
        SecurityDefenceService.getInstance().log(LOG_TAG, 5, "Task.start outlock:" + System.currentTimeMillis());
        acquireWriteLock();
        SecurityDefenceService.getInstance().log(LOG_TAG, 5, "Task.start inlock:" + System.currentTimeMillis() +
                ",TaskName:" + (TextUtils.isEmpty(taskName) ? "unknow" : taskName));
        try {
            // Calling start twice quits the earlier looper thread before replacing it, so only one
            // thread per task stays running.
            if (thread != null) {
                SecurityDefenceService.getInstance().log(LOG_TAG, 5, "Task start twice" + System.currentTimeMillis());
                thread.quit();
                thread = null;
            }

            //启动处理者处理线程
            thread = new HandlerThread(taskName);
            thread.start();

            // Each config is rebuilt from its name and value, so the handler works on its own list
            // rather than the caller's.
            ArrayList<TaskConfig> cs = new ArrayList<>();
            for (TaskConfig c : configs) {
                cs.add(new TaskConfig(c.name, c.value));
            }
            // Only triggerType 1 uses the threshold ratio; triggerType 2 builds a handler that
            // ignores it.
            if (triggerType == 1) {
                worker = new FrequencyTaskHandler(thread.getLooper(), cs, threshold);
            } else if (triggerType == 2) {
                worker = new MessageHandler(thread.getLooper(), cs);
            } else {
                SecurityDefenceService.getInstance().log(LOG_TAG, 6, "Unknow TriggerType:" + triggerType);
            }

            if (worker == null) {
                throw new Exception("unsupport model!");
            }
            worker.setListener(listener);
            // Message 1 is sent only after setListener has been called on the new handler.
            worker.sendEmptyMessage(1);
        } finally {
            releaseWriteLock();
        }

    }

    /**
     * A null worker, before start or after stop, means the event is discarded without error.
     */
    public void reportEvent(String dataId, String funcName, int action) {
        acquireReadLock();
        try {
            if (worker != null) worker.putData(dataId, action, funcName);
        } finally {
            releaseReadLock();
        }
    }

    public void reportSimple(String name, short[] data, int offset, int channelNum,
                             int encoding, int length, long simpleRate, long dataTime,
                             int action) {
        acquireReadLock();
        try {
            if (worker != null)
                worker.putAudioData(name, 1, data, offset, channelNum, encoding, length, simpleRate, dataTime, action);

        } finally {
            releaseReadLock();
        }
    }

    public void reportDetail(String name, short[] data, int offset, int channelNum,
                             int encoding, int length, long simpleRate, long dataTime,
                             int action, String srcUrl, String minioUrl) {
        acquireReadLock();
        try {
            if (worker != null)
                worker.putAsrSampleData(name, 1, data, offset, channelNum, encoding, length, simpleRate, dataTime, action, srcUrl, minioUrl);
        } finally {
            releaseReadLock();
        }
    }

    public final void acquireWriteLock() {
        lock.writeLock().lock();
    }

    public final void releaseWriteLock() {
        lock.writeLock().unlock();
    }

    public final void acquireReadLock() {
        lock.readLock().lock();
    }

    public final void releaseReadLock() {
        lock.readLock().unlock();
    }

    public void stop() {
        SecurityDefenceService.getInstance().log(LOG_TAG, 5, "Task.stop outlock:" + System.currentTimeMillis());
        acquireWriteLock();
        SecurityDefenceService.getInstance().log(LOG_TAG, 5, "Task.stop inlock:" + System.currentTimeMillis() +
                ",TaskName:" + (TextUtils.isEmpty(taskName) ? "unknow" : taskName));
        try {
            // Message 0 is queued on the old handler before its reference is dropped, so that
            // handler still receives it; later reports then see a null worker.
            worker.sendEmptyMessage(0);
            worker = null;
            thread = null;
        } finally {
            releaseWriteLock();
        }

    }

}
