// Stand-in for the Amap map SDK's BitmapDescriptorFactory
// (com.amap.api.maps.model.BitmapDescriptorFactory): wraps bitmaps and app resources as icons.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** The map view hands its context over, so resources can be decoded. */
    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (RuntimeException ignored) {
            }
        }
        return new BitmapDescriptor(bitmap);
    }

}
