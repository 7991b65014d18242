/*
 * The LruCache limit is counted in bytes through sizeOf. The null guards matter because LruCache
 * throws on a null key or value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded marker images by their URL, the least recently used dropped once the total passes the
 * byte limit. A null key or bitmap is not stored.
 */
public class BitmapCache {
    public final LruCache<String, Bitmap> cache;

    public BitmapCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // For example, a 1024×1024 ARGB_8888 bitmap counts as 4194304 bytes, so a cache of
                // that size holds one such bitmap.
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
