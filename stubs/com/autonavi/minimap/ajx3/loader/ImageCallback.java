// Stand-in for the AJX3 engine's image load callback (com.autonavi.minimap.ajx3.loader.ImageCallback):
// what a picture load reports, on the main thread.
package com.autonavi.minimap.ajx3.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifDrawable;

public interface ImageCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);

    void onGifLoaded(GifDrawable gifDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
