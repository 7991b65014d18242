/*
 * Draws a single bitmap as a Drawable, reporting the bitmap's pixel size captured at construction
 * as both intrinsic and minimum size, and routing alpha and color filter changes through one
 * shared Paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SimpleBitmapDrawable extends Drawable {
    public Bitmap bitmap;
    public Paint paint;
    public int width;
    public int height;

    /**
     * A null bitmap gives a 0 by 0 drawable; the size is not read again if the bitmap field is
     * replaced later.
     */
    public SimpleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Draws at the canvas origin with no scaling, so the drawable's bounds neither move nor
        // stretch the image.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
