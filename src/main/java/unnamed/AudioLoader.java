/*
 * Loads audio files by URL and hands back a local file path, merging concurrent requests for the
 * same cache key, capping how many downloads run at once and reporting results on the main thread.
 * loadAudio strips an "im_" prefix, derives a cache key and returns a path from the memory cache
 * at once when there is one; otherwise it joins the DownloadTask already registered for that key
 * or registers a new one and hands it to the executor. A task resolves the audio on a pool thread
 * (path cache first, then download and save), unregisters itself, then posts success or error to
 * its first callback and to every listener that joined. The downloadTasks map is shared by
 * loadAudio and every task and is guarded by its own monitor. The executor counts running tasks,
 * parks the excess and starts one parked task each time a task ends.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMMediaService;
import com.autonavi.utils.os.UiExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioLoader {

    private static final String TAG = "IMImageLoader";
    private static final int CORE_POOL_SIZE = 0;
    private static final int KEEPALIVE_TIME = 60;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    /**
     * Concurrency limit enforced by submitOrQueue; the thread pool itself may grow without bound,
     * so this counter is what holds downloads to three, with later tasks waiting in pendingTasks.
     */
    private static final int MAX_SIMULTANEOUS_DOWNLOAD = 3;
    /**
     * In-flight tasks by cache key; HashMap is not thread-safe, so every read and write, including
     * DownloadTask.finish, holds this map's lock.
     */
    public final Map<String, DownloadTask> downloadTasks = new HashMap();
    public final IMConfig mediaContext = ImService.getInstance().getServiceHolder();
    public final AudioDownloadExecutor downloadExecutor = new AudioDownloadExecutor();
    public final AudioCache audioCache = AudioCache.getInstance();

    /**
     * Body of the runnable posted by postProgress, so it runs on the UI executor.
     */
    private void notifyProgressOnMain(final long downloaded, final long total, final DownloadCallback callback, final CopyOnWriteArraySet<DownloadCallback> listeners) {
        notifyProgress(downloaded, total, callback, listeners);
    }

    /**
     * The JVM initialises this holder class on first access, so the loader is created lazily and
     * only once.
     */
    public static class SingletonHolder {
        public static final AudioLoader instance = new AudioLoader();

        public static AudioLoader get() {
            return instance;
        }
    }

    private void notifySuccessOnMain(final String audioPath, final DownloadCallback callback, final CopyOnWriteArraySet<DownloadCallback> listeners) {
        notifySuccess(audioPath, callback, listeners);
    }

    private void notifyErrorOnMain(@NonNull final AimException error, @Nullable final DownloadCallback callback, @Nullable final CopyOnWriteArraySet<DownloadCallback> listeners) {
        notifyErrorNow(error, callback, listeners);
    }

    public AudioLoader() {

    }

    public static AudioLoader getInstance() {
        return AudioLoader.SingletonHolder.get();
    }

    /**
     * On a memory hit from a background thread the callback is posted to the main thread; on the
     * main thread it runs before this returns. When no media service exists, onError (code -4) is
     * called directly on the calling thread.
     */
    public void loadAudio(@NonNull String audioUrl, @NonNull DownloadCallback callback) {
        // substring(3) drops exactly the three prefix characters, so "im_abc" becomes "abc".
        if (audioUrl.startsWith("im_")) {
            audioUrl = audioUrl.substring(3);
        }

        AIMMediaService mediaService = mediaContext.mediaService;
        if (mediaService == null) {
            AimException error = new AimException(-4, String.format("%s, you are not login.", "load audio fail, url: " + audioUrl));
            callback.onError(error);
            ImLogUtil.logError(TAG, error.toString());
            return;
        }
        // The key comes from the part of the URL the media service reports as constant, so every
        // URL that yields the same part shares one cache entry and one download.
        String cacheKey = ImageUtils.getCacheKey(mediaService.GetUrlConstantPart(audioUrl));
        String cachePath = audioCache.getFromMemory2(cacheKey);
        // A memory hit skips the task map and the executor; only this callback is notified.
        if (!TextUtils.isEmpty(cachePath)) {
            postSuccess(cachePath, callback, null);
            return;
        }

        DownloadTask task;
        synchronized (downloadTasks) {
            task = downloadTasks.get(cacheKey);
            // Join the running download instead of starting another; addListener refuses a task
            // already marked finished, and then a fresh task replaces it in the map.
            if (task != null) {
                boolean added = task.addListener(callback);
                if (added) {
                    return;
                }
            }
            // Registered before submission so a request for the same key that arrives while this
            // task is queued or running joins it rather than downloading twice.
            task = new DownloadTask(downloadTasks, audioUrl, cacheKey, callback);
            downloadTasks.put(cacheKey, task);
        }

        // dispatch to thread pool
        downloadExecutor.submitOrQueue(task);
    }

    /**
     * One download for one cache key: callback is the request that created it, listeners are
     * requests that joined later.
     */
    public class DownloadTask implements Runnable {

        public final Map<String, DownloadTask> tasks;
        public String audioUrl;
        public String cacheKey;
        /**
         * Created lazily by addListener, so it stays null when nobody joins; the notify methods
         * accept null.
         */
        public CopyOnWriteArraySet<DownloadCallback> listeners;
        public DownloadCallback callback;
        /**
         * Read and written only under the tasks map lock, together with the map entry.
         */
        public boolean finished;
        /**
         * Each progress update is forwarded on the main thread to the callback and to the
         * listeners present at that moment.
         */
        public ProgressListener progressListener = new ProgressListener() {

            @Override
            public void onProgress(long downloaded, long total) {
                postProgress(downloaded, total, callback, listeners);
            }

        };

        public DownloadTask(@NonNull Map<String, DownloadTask> tasks, @NonNull String audioUrl, @NonNull String cacheKey, @NonNull DownloadCallback callback) {
            this.tasks = tasks;
            this.audioUrl = audioUrl;
            this.cacheKey = cacheKey;
            this.callback = callback;
        }

        /**
         * Setting the flag and removing the entry in one locked block means that, once this
         * returns, addListener refuses and loadAudio starts a new task.
         */
        public final void finish() {
            synchronized (this.tasks) {
                this.finished = true;
                this.tasks.remove(this.cacheKey);
            }
        }

        /**
         * The set ignores a callback instance that is already present, so it is notified once.
         */
        public boolean addListener(@NonNull DownloadCallback listener) {
            synchronized (tasks) {
                if (finished) {
                    return false;
                }
                if (listeners == null) {
                    listeners = new CopyOnWriteArraySet();
                }
                listeners.add(listener);
                return true;
            }
        }

        /**
         * finish runs before notifying, so no listener can join after the listener set is read for
         * the final callbacks and every joiner hears the result.
         */
        @Override
        public void run() {
            try {
                String audioPath = resolveAudio(this.audioUrl, this.cacheKey, this.progressListener);
                finish();
                postSuccess(audioPath, this.callback, this.listeners);
            } catch (AimException e) {
                finish();
                dispatchError(e, callback, listeners);
                ImLogUtil.logError(TAG, "load image fail: " + e.toString());
            }
        }

    }

    /**
     * Calls the callback first, then each listener; a null callback or a null or empty set is
     * skipped.
     */
    public final void notifyProgress(final long downloaded, final long total, @Nullable final DownloadCallback callback, @Nullable final CopyOnWriteArraySet<DownloadCallback> listeners) {
        if (callback != null) {
            callback.onProgress(downloaded, total);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (DownloadCallback c : listeners) {
                c.onProgress(downloaded, total);
            }
        }
    }

    /**
     * Memory lookup only, with no download; returns "" when there is no media service, otherwise
     * whatever the memory cache holds for the key.
     */
    public String getCachedPath(String audioUrl) {
        if (audioUrl.startsWith("im_")) {
            audioUrl = audioUrl.substring(3);
        }

        AIMMediaService mediaService = mediaContext.mediaService;
        if (mediaService == null) {
            ImLogUtil.logError(TAG, new AimException(-4, String.format("%s, you are not login.", "load audio fail, url: " + audioUrl)).toString());
            return "";
        }

        String cacheKey = ImageUtils.getCacheKey(mediaService.GetUrlConstantPart(audioUrl));
        return audioCache.getFromMemory2(cacheKey);
    }

    /**
     * Runs at once when already on the main looper, otherwise posts to the UI executor;
     * dispatchError and postSuccess use the same rule.
     */
    public final void postProgress(final long downloaded, final long total, @NonNull final DownloadCallback callback, @Nullable final CopyOnWriteArraySet<DownloadCallback> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyProgress(downloaded, total, callback, listeners);
        } else {
            UiExecutor.post(new Runnable() {

                @Override
                public void run() {
                    notifyProgressOnMain(downloaded, total, callback, listeners);
                }

            });
        }
    }

    /**
     * Unlike the success and progress paths, null entries in the listener set are skipped here.
     */
    public final void notifyErrorNow(@NonNull AimException error, @Nullable DownloadCallback callback, @Nullable CopyOnWriteArraySet<DownloadCallback> listeners) {
        if (callback != null) {
            callback.onError(error);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (DownloadCallback c : listeners) {
                if (c != null) {
                    c.onError(error);
                }
            }
        }
    }

    public final void notifySuccess(@NonNull String audioPath, @Nullable DownloadCallback callback, @Nullable CopyOnWriteArraySet<DownloadCallback> listeners) {
        if (callback != null) {
            callback.onSuccess(audioPath);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (DownloadCallback c : listeners) {
                c.onSuccess(audioPath);
            }
        }
    }

    public final void dispatchError(@NonNull AimException error, @Nullable DownloadCallback callback, @Nullable CopyOnWriteArraySet<DownloadCallback> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyErrorNow(error, callback, listeners);
        } else {
            UiExecutor.post(new Runnable() {

                @Override
                public void run() {
                    notifyErrorOnMain(error, callback, listeners);
                }

            });
        }
    }

    public final void postSuccess(@NonNull final String audioPath, @NonNull final DownloadCallback callback, @Nullable final CopyOnWriteArraySet<DownloadCallback> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifySuccess(audioPath, callback, listeners);
        } else {
            UiExecutor.post(new Runnable() {

                @Override
                public void run() {
                    notifySuccessOnMain(audioPath, callback, listeners);
                }

            });
        }
    }

    /**
     * Blocking, so it runs on a pool thread. The path cache is checked first; a download goes
     * through ImageDownloader with progress, and the path returned by saveSync2 is what callers
     * get. A null download result becomes AimException -9.
     */
    @NonNull
    public final String resolveAudio(@NonNull String audioUrl, @NonNull String cacheKey, ProgressListener l) throws AimException {
        String cachePath = audioCache.getPath(cacheKey);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        String audioPath = ImageDownloader.getInstance().download(audioUrl, cacheKey, l);
        if (audioPath != null) {
            audioPath = audioCache.saveSync2(cacheKey, audioPath);
            return audioPath;
        } else {
            throw new AimException(-9, "audio load fetch server error, output path is null.");
        }
    }

    /**
     * A SynchronousQueue with no core threads means each submit gets an idle thread or a new one,
     * and idle threads end after 60 seconds.
     */
    public class AudioDownloadExecutor extends ThreadPoolExecutor {
        public ConcurrentLinkedQueue<DownloadTask> pendingTasks = new ConcurrentLinkedQueue();
        public int activeCount;

        public AudioDownloadExecutor() {
            super(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEPALIVE_TIME, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {

                public AtomicInteger threadCounter = new AtomicInteger(0);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    // Threads are numbered in creation order: im_audio_download1,
                    // im_audio_download2, and so on.
                    return new Thread(r, "im_audio_download" + threadCounter.incrementAndGet());
                }

            });
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            // Same monitor as the synchronized submitOrQueue, so the count and the limit check
            // never interleave.
            synchronized (this) {
                activeCount++;
            }

            super.beforeExecute(t, r);
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            synchronized (this) {
                activeCount--;

                // Frees one slot and fills it: with three running and one pending, a finishing
                // task drops the count from 3 to 2 and the pending task is submitted; poll returns
                // null when nothing waits, which submitOrQueue ignores.
                submitOrQueue(pendingTasks.poll());
            }
        }

        /**
         * The count covers tasks that have reached beforeExecute; at three or more the task waits
         * in pendingTasks.
         */
        public synchronized void submitOrQueue(DownloadTask task) {
            if (task == null) {
                return;
            }

            if (activeCount >= MAX_SIMULTANEOUS_DOWNLOAD) {
                pendingTasks.add(task);
            } else {
                submit(task);
            }
        }

    }
}
