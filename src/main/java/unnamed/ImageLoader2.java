/*
 * Loads IM images by url and hands a Bitmap or GifDrawable to ImageLoadListener callbacks. load
 * checks the memory cache, then either joins a pending LoadTask for the same cache key or submits
 * a new one to the shared executor. The task runs loadImage, which tries the disk cache before
 * downloading, decodes the bytes and fills the caches. Results and errors go to the first listener
 * and to any that joined later, directly when already on the main looper and through
 * UiExecutor.post otherwise. pendingTasks is the lock for the task map and for each task's
 * listener set and cancelled flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMMediaService;
import com.autonavi.utils.os.UiExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

import pl.droidsonroids.gif.GifDrawable;

/**
 * IMImageLoader
 */

public class ImageLoader2 {

    /**
     * Maps a cache key to the task now loading it. Entries are added in load and removed by
     * LoadTask.finish, always under this map's lock.
     */
    public final Map<String, LoadTask> pendingTasks = new HashMap<>();
    public MemoryCache memoryCache;
    public ImageDiskCache diskCache;
    public ExecutorService executor;
    /**
     * Read once at construction; load checks its mediaService on every call.
     */
    public IMConfig session;

    public ImageLoader2(Context context) {
        ImageManager impl = ImageManager.getInstance(context);
        memoryCache = impl.getMemoryCache();
        diskCache = new ImageDiskCache();

        this.executor = impl.getExecutorService();
        this.session =ImService.getInstance().getServiceHolder();
    }

    public static ImageLoader2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public void load(@NonNull String url, @NonNull ImageLoadListener listener) {

        // A leading "im_" is stripped first, so "im_X" and "X" load the same image.
        if (url.startsWith("im_")) {
            url = url.substring(3);
        }

        AIMMediaService mediaService =  session.mediaService;
        // Without a media service the listener gets an error with code -4 at once, on the calling
        // thread, without going through dispatchError.
        if (mediaService == null) {
            String errMsg = String.format("%s, you are not login.", "load image fail, url: " + url);
            AimException notLoginError = new AimException(-4, errMsg);
            listener.onError(notLoginError);
            ImLogUtil.logError("IMImageLoader", notLoginError.toString());
            return;
        }

        // The key is built from the value GetUrlConstantPart returns for the url, not from the raw
        // url. The memory cache, the disk cache and the pending-task map all share this key.
        String stableKey = ImageUtils.buildCacheKey(
                mediaService.GetUrlConstantPart(url)
        );

        // A memory hit is delivered at once; on the main thread the listener runs before load
        // returns.
        ImageResult memory = getFromMemory(stableKey);
        if (memory != null) {
            dispatchResult(memory, listener, null);
            return;
        }

        LoadTask task;
        // Lookup, attach and insert share one lock with LoadTask.finish. A listener therefore
        // either joins a task before it finishes and is notified with its result, or finds it
        // finished, gets false, and starts a new task that replaces the old map entry.
        synchronized (pendingTasks) {
            LoadTask existing = pendingTasks.get(stableKey);
            if (existing != null) {
                boolean attached = existing.addListener(listener);
                if (attached) {
                    return;
                }
            }
            task = new LoadTask(pendingTasks, url, stableKey, listener);
            pendingTasks.put(stableKey, task);
        }
        executor.submit(task);
    }

    @NonNull
    public final ImageResult loadImage(@NonNull String url, @NonNull String stableKey) throws AimException {
        InputStream disk = diskCache.get(stableKey);
        if (disk != null) {
            try {
                ImageResult result = decodeResult(disk);
                result.source = ImageManager.LoadSource.DISK;
                cacheResult(stableKey, result);
                return result;
            } catch (IOException e) {
                throw new AimException(-9, e.getMessage());
            } finally {
                FileUtils6.closeQuietly(disk);
            }
        }

        String outputPath = ImageDownloader.getInstance().download(url, stableKey);
        if (outputPath == null) {
            throw new AimException(-9,
                    "image load fetch server error, output path is null.");
        }

        File outFile = new File(outputPath);
        try (InputStream input = new FileInputStream(outFile)) {
            ImageResult result = decodeResult(input);
            result.source = ImageManager.LoadSource.NETWORK;
            cacheResult(stableKey, result);
            saveToDisk(stableKey, result);
            // The downloaded file is removed only after saveToDisk has been tried for the decoded
            // result.
            FileUtils2.delete(outFile);
            return result;
        } catch (FileNotFoundException e) {
            throw new AimException(-9, "image load out file is not exist.");
        } catch (IOException e) {
            throw new AimException(-9, e.getMessage());
        }
    }

    public final void dispatchResult(
            @NonNull ImageResult result,
            @NonNull ImageLoadListener listener,
            @Nullable CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        // Callers may be on the executor thread (LoadTask.run) or on the main thread (memory hits
        // in load), hence the looper check.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            deliverToListeners(result, listener, others);
        } else {
            UiExecutor.post(() -> deliverResultOnUi(result, listener, others));
        }
    }

    private void deliverResultOnUi(
            @NonNull ImageResult result,
            @Nullable ImageLoadListener listener,
            @Nullable CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        deliverToListeners(result, listener, others);
    }

    public final void deliverToListeners(
            @NonNull ImageResult result,
            @Nullable ImageLoadListener primary,
            @Nullable CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        // The first listener is notified first, then every non-null listener that joined through
        // addListener.
        if (primary != null) {
            notifyListener(result, primary);
        }
        if (others != null && !others.isEmpty()) {
            for (ImageLoadListener listener : others) {
                if (listener == null) {
                    continue;
                }
                notifyListener(result, listener);
            }
        }
    }

    public final void dispatchError(
            @NonNull AimException error,
            @Nullable ImageLoadListener primary,
            @Nullable CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyErrorListeners(error, primary, others);
        } else {
            UiExecutor.post(() -> deliverErrorOnUi(error, primary, others));
        }
    }

    private void deliverErrorOnUi(
            @NonNull AimException error,
            @Nullable ImageLoadListener primary,
            @Nullable CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        notifyErrorListeners(error, primary, others);
    }

    public final void notifyErrorListeners(
            @NonNull AimException error,
            @Nullable ImageLoadListener primary,
            @Nullable CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        // Same order as deliverToListeners: the first listener, then the joined ones.
        if (primary != null) {
            primary.onError(error);
        }
        if (others != null && !others.isEmpty()) {
            for (ImageLoadListener listener : others) {
                if (listener == null) {
                    continue;
                }
                listener.onError(error);
            }
        }
    }

    /**
     * Wraps a cached Bitmap in a fresh ImageResult; a miss returns null, so load goes on to the
     * pending-task step.
     */
    public final ImageResult getFromMemory(@NonNull String stableKey) {
        Bitmap bitmap = memoryCache.get(stableKey);
        if (bitmap != null) {
            ImageResult result = new ImageResult();
            result.bitmap = bitmap;
            ImageManager.LoadSource source = ImageManager.LoadSource.MEMORY;
            return result;
        }
        return null;
    }

    /**
     * Only bitmaps are kept in memory. A GIF result has a null bitmap and is skipped here, as it
     * is in saveToDisk.
     */
    public final void cacheResult(@NonNull String stableKey, @NonNull ImageResult result) {
        Bitmap bitmap = result.bitmap;
        if (bitmap == null) {
            return;
        }
        memoryCache.put(stableKey, bitmap);
    }

    public final void saveToDisk(@NonNull String stableKey, @NonNull ImageResult result) {
        Bitmap bitmap = result.bitmap;
        if (bitmap == null) {
            return;
        }
        try {
            diskCache.put(stableKey, bitmap);
        } catch (IOException e) {
            ImLogUtil.logError("IMImageLoader", "save to disk fail, stableKey：" + stableKey);
        }
    }

    public final void notifyListener(@NonNull ImageResult result, @NonNull ImageLoadListener listener) {
        // decodeResult fills exactly one of bitmap and gif, so a null bitmap means the GIF path.
        if (result.bitmap != null) {
            listener.onBitmapLoaded(result.bitmap);
        } else {
            listener.onGifLoaded(result.gif);
        }
    }

    public static void notifyResult(
            ImageLoader2 loader,
            ImageResult result,
            ImageLoadListener listener,
            CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        loader.dispatchResult(result, listener, others);
    }

    public static void notifyError(
            ImageLoader2 loader,
            AimException error,
            ImageLoadListener listener,
            CopyOnWriteArraySet<ImageLoadListener> others
    ) {
        loader.dispatchError(error, listener, others);
    }

    public static ImageResult loadSync(ImageLoader2 loader, String url, String stableKey) throws AimException {
        return loader.loadImage(url, stableKey);
    }

    /**
     * One executor job per cache key. It carries the listener that created it plus any that joined
     * later, and its cancelled flag marks that it no longer accepts listeners.
     */
    public class LoadTask implements Runnable {

        public final Map<String, LoadTask> tasks;
        public ImageLoadListener listener;
        public String url;
        public String cacheKey;
        /**
         * Created on the first join and read by the notify path after finish; the set ignores a
         * listener added twice.
         */
        public CopyOnWriteArraySet<ImageLoadListener> listeners;
        public boolean cancelled;

        public LoadTask(
                @NonNull Map<String, LoadTask> tasks,
                @NonNull String url,
                @NonNull String cacheKey,
                @NonNull ImageLoadListener listener
        ) {
            this.tasks = tasks;
            this.url = url;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Returns false once finish has run, which tells load to create a new task instead of
         * attaching to one whose result may already be on its way out.
         */
        public boolean addListener(@NonNull ImageLoadListener listener) {
            synchronized (tasks) {
                if (cancelled) {
                    return false;
                }
                if (listeners == null) {
                    listeners = new CopyOnWriteArraySet<>();
                }
                listeners.add(listener);
                return true;
            }
        }

        @Override
        public void run() {
            try {
                // finish runs before notification and closes the listener set, so no listener can
                // join after the result is handed out and then never be called.
                ImageResult result = loadSync(ImageLoader2.this, url, cacheKey);
                finish();
                ImageLoader2.notifyResult(ImageLoader2.this, result, listener, listeners);
            } catch (AimException error) {
                finish();
                ImageLoader2.notifyError(ImageLoader2.this, error, listener, listeners);
                ImLogUtil.logError("IMImageLoader", "load image fail: " + error.toString());
            }
        }

        public final void finish() {
            synchronized (tasks) {
                cancelled = true;
                tasks.remove(cacheKey);
            }
        }
    }

    /**
     * Sniffs the header to choose GIF or bitmap decoding. A mark is taken with a 1024-byte limit,
     * ImageUtils.isGif reads ahead, and resetTo rewinds so the chosen decoder starts at the
     * stream's first byte.
     */
    public static ImageResult decodeResult(InputStream inputStream) throws IOException {
        MarkableInputStream mi = new MarkableInputStream(inputStream);
        mi.setSupportMark(false);
        long start = mi.markAndGetPosition(1024);
        boolean isGif = ImageUtils.isGif(mi);
        mi.resetTo(start);
        if (isGif) {
            GifDrawable gifDrawable = decodeGif(mi);
            ImageResult result = new ImageResult();
            result.gif = gifDrawable;
            return result;
        } else {
            Bitmap bitmap = decodeBitmap(mi);
            ImageResult result = new ImageResult();
            result.bitmap = bitmap;
            return result;
        }
    }

    /**
     * An OutOfMemoryError while reading or decoding is logged and rethrown as IOException, which
     * loadImage turns into an AimException so listeners get onError. A null result from
     * BitmapFactory also becomes an IOException.
     */
    public static Bitmap decodeBitmap(@NonNull MarkableInputStream input) throws IOException {
        byte[] bytes;
        try {
            bytes = ImageUtils.readBytes(input);
        } catch (OutOfMemoryError e) {
            Logger2.logStackTrace(e);
            throw new IOException("Failed to decode stream, oom.");
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError e) {
            Logger2.logStackTrace(e);
            throw new IOException("Failed to decode stream, oom.");
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode stream.");
        }
        return bitmap;
    }

    public static GifDrawable decodeGif(@NonNull InputStream input) throws IOException {
        byte[] bytes = ImageUtils.readBytes(input);
        return new GifDrawable(bytes);
    }

    public static class ImageResult {
        public GifDrawable gif;
        public Bitmap bitmap;
        public ImageManager.LoadSource source;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call, using the context from the ModuleProvider service.
     */
    public static class InstanceHolder {
        public static final ImageLoader2 INSTANCE = new ImageLoader2(
                ((ModuleProvider) ServiceLocator2.getService(ModuleProvider.class)).getMapStateProvider().getContext());

        public static ImageLoader2 getInstance() {
            return INSTANCE;
        }
    }
}
