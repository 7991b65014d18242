package unnamed;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Load callbacks, with GIFs and plain bitmaps reported through separate methods.
 */
public interface ImageLoadListener {
    /**
     * 加载Gif
     *
     * @param gifDrawable 目标图片
     */
    void onGifLoaded(final GifDrawable gifDrawable);

    /**
     * 加载普通图片
     *
     * @param bitmap 目标图片
     */
    void onBitmapLoaded(final Bitmap bitmap);

    /**
     * 加载出错
     */
    void onError(AimException error);
}
