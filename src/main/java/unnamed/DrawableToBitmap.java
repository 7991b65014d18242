/*
 * convert takes the drawable's current state, picks a bitmap by type, and wraps it in a
 * BitmapResource whose pool decides what releasing does: NO_RECYCLE_BITMAP_POOL ignores puts, so a
 * BitmapDrawable's own bitmap survives, while a drawn bitmap goes back to the caller's pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.locks.Lock;

/**
 * A drawable as a bitmap resource, for bitmap transformations (DrawableBitmapTransformation): a
 * BitmapDrawable's own bitmap (never recycled), any other still drawable drawn into a bitmap from
 * the pool; animated drawables and drawables of no known size give null.
 */
public final class DrawableToBitmap {
    private static final BitmapPool NO_RECYCLE_BITMAP_POOL = new BitmapPoolAdapter() {
        @Override
        public void put(Bitmap bitmap) {
        }
    };

    private DrawableToBitmap() {
    }

    public static Resource<Bitmap> convert(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        // getCurrent unwraps container drawables such as state lists to the one now shown, so a
        // selector holding a BitmapDrawable takes the bitmap path.
        drawable = drawable.getCurrent();
        Bitmap result = null;
        boolean recyclable = false;
        if (drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        } else if (!(drawable instanceof Animatable)) {
            result = drawToBitmap(bitmapPool, drawable, width, height);
            recyclable = true;
        }
        // An Animatable leaves result null, and BitmapResource.obtain returns null for a null
        // bitmap.
        return BitmapResource.obtain(result, recyclable ? bitmapPool : NO_RECYCLE_BITMAP_POOL);
    }

    private static Bitmap drawToBitmap(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        // An intrinsic size is needed only where SIZE_ORIGINAL is asked: a shape with no intrinsic
        // size asked at 200×100 draws at that size, but at SIZE_ORIGINAL gives null.
        if ((width == Target.SIZE_ORIGINAL && drawable.getIntrinsicWidth() <= 0)
                || (height == Target.SIZE_ORIGINAL && drawable.getIntrinsicHeight() <= 0)) {
            return null;
        }
        // Intrinsic size wins over the request: a 48×48 vector asked at 200×200 is drawn at 48×48.
        int targetWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int targetHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // Glide's drawable lock is held while drawing, serialising this with Glide's own
        // conversions.
        Lock lock = TransformationUtils.getBitmapDrawableLock();
        lock.lock();
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, targetWidth, targetHeight);
            drawable.draw(canvas);
            canvas.setBitmap(null);
        } finally {
            lock.unlock();
        }
        return result;
    }
}
