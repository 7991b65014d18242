/*
 * Bitmaps from obtain or createBitmap go back through release. A released bitmap may be recycled,
 * so callers must not draw it afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

/** Where bitmaps are had and given back (DefaultBitmapPool makes new ones and recycles). */
public interface BitmapPool2 {
    /** A bitmap of the size and config, cleared. */
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    /** A bitmap of the size and config; its pixels may be anything. */
    Bitmap obtain(int width, int height, Bitmap.Config config);

    void release(Bitmap bitmap);

    void trimMemory(int level);

    void clearMemory();
}
