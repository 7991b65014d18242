/*
 * Keeps one process-wide instance that init replaces. startObserve registers a ContentObserver on
 * the external images URI, and each change queries the newest image. The listener gets that
 * image's path when the path names a screenshot, the image is recent and the path differs from the
 * last one reported. stopObserve unregisters, and observing needs both the Application and the
 * permission flag given at init.
 */
package unnamed;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new screenshots while observing, and tells its listener the file
 * path of each one. Reading the media store needs storage permission: without it, observing
 * does nothing.
 */
public final class ScreenshotObserver {
    public interface Listener {
        void onScreenshot(String capturedFileUrl);
    }

    /** An image added more than this long ago (ms) is not a new screenshot. */
    private static final long MAX_AGE_MS = 10_000L;
    /**
     * Read and replaced only under the class lock, in init and getInstance.
     */
    private static ScreenshotObserver instance;

    private final Application app;
    private final boolean permitted;
    private Listener listener;
    private ContentObserver observer;
    /**
     * Holds only the path last reported, so repeated changes for one image report it once; an
     * older path can still be reported again later.
     */
    private String lastPath;

    private ScreenshotObserver(Application app, boolean permitted) {
        this.app = app;
        this.permitted = permitted;
    }

    public static synchronized void init(Application app, boolean storagePermitted) {
        if (instance != null) {
            // Unregisters the previous instance's observer before replacing it, so that observer
            // is not left watching.
            instance.stopObserve();
        }
        instance = new ScreenshotObserver(app, storagePermitted);
    }

    /** The observer made by {@link #init}; one that watches nothing before init. */
    public static synchronized ScreenshotObserver getInstance() {
        if (instance == null) {
            // With no app and no permission, startObserve returns at once and stopObserve has
            // nothing to unregister.
            instance = new ScreenshotObserver(null, false);
        }
        return instance;
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public boolean isObserving() {
        return observer != null;
    }

    public void startObserve() {
        // Returns early when already observing, so repeated calls register only one observer.
        if (app == null || !permitted || observer != null) {
            return;
        }
        // The Handler is on the main looper, so checkLatest and the listener run on the main
        // thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
        // notifyForDescendants is true, so changes to single-image URIs under the collection also
        // trigger.
        app.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopObserve() {
        if (observer != null) {
            app.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void checkLatest() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds; multiplying by 1000 lets it be compared with
            // currentTimeMillis.
            long addedMs = cursor.getLong(1) * 1000L;
            if (isScreenshot(path, addedMs, System.currentTimeMillis()) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onScreenshot(path);
                }
            }
        } catch (RuntimeException e) {
            // A failing query, such as one refused for lack of permission, is logged and dropped
            // rather than thrown out of the observer callback.
            android.util.Log.w("ScreenshotObserver", e);
        }
    }

    /** A screenshot is an image whose path names it one, added in the last few seconds. */
    static boolean isScreenshot(String path, long addedMs, long now) {
        // Matches case-insensitively anywhere in the path, e.g. ".../Pictures/Screenshots/a.png".
        // An image added 5000 ms ago passes, one added 12000 ms ago fails, and a time after now
        // also passes.
        return path != null && path.toLowerCase(Locale.ROOT).contains("screenshot")
                && now - addedMs <= MAX_AGE_MS;
    }
}
