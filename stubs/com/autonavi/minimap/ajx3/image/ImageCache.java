// Stand-in for the AJX3 engine's image cache (com.autonavi.minimap.ajx3.image.ImageCache): loads
// a picture by url (http(s), file:// or a file path) off the main thread and keeps it in memory;
// GIF data comes back as a GifDrawable, other pictures as a Bitmap. Results and failures reach
// the callback on the main thread.
package com.autonavi.minimap.ajx3.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.loader.ImageCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class ImageCache {
    private static ImageCache instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, byte[]> memory = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void preLoad(IAjxContext ajxContext, String url, ImageCallback callback) {
        callback.onPrepareLoad(null);
        executor.execute(() -> {
            byte[] data = memory.get(url);
            if (data == null) {
                try {
                    data = read(url);
                    memory.put(url, data);
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> callback.onBitmapFailed(null));
                    return;
                }
            }
            deliver(data, callback);
        });
    }

    private void deliver(byte[] data, ImageCallback callback) {
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            try {
                GifDrawable gif = new GifDrawable(data);
                mainHandler.post(() -> callback.onGifLoaded(gif));
                return;
            } catch (IOException | RuntimeException | LinkageError e) {
                // not decodable as GIF: tried as a plain picture below
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        mainHandler.post(() -> {
            if (bitmap != null) {
                callback.onBitmapLoaded(bitmap);
            } else {
                callback.onBitmapFailed(null);
            }
        });
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            in = new URL(url).openStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
