package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * 位图池的简单实现：不做缓存，直接创建与回收 Bitmap。
 */
public class DefaultBitmapPool implements BitmapPool2 {


    /**
     * Every call allocates a new bitmap because nothing is pooled.
     */
    @NonNull
    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Returns a newly created {@link Bitmap} with the given dimensions.
     *
     * @param width  The width of the desired {@link Bitmap}.
     * @param height The height of the desired {@link Bitmap}.
     * @param config The {Bitmap.Config} of the
     *               desired {@link Bitmap}.
     */
    @NonNull
    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        // The bitmap is recycled at once, so the caller must not touch it after release.
        bitmap.recycle();
    }

    /**
     * Nothing is cached, so there is no memory to trim or clear.
     */
    @Override
    public void trimMemory(int level) {

    }

    @Override
    public void clearMemory() {

    }
}
