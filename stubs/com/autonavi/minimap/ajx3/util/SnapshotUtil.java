// Stand-in for the AJX3 engine's SnapshotUtil (com.autonavi.minimap.ajx3.util, not in the tree):
// only what the app calls. Draws a laid-out view into a new bitmap.
package com.autonavi.minimap.ajx3.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class SnapshotUtil {
    private SnapshotUtil() {
    }

    /** The view as drawn now, at its size (at least 1x1 pixel). */
    public static Bitmap getSnapShotByView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
