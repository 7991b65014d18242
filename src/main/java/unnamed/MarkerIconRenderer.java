/*
 * Strategy for turning a context and a bubble's options into the marker's icon bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Draws the icon of a map bubble marker; null when it cannot be drawn.
 */
public interface MarkerIconRenderer {
    Bitmap render(Context context, BubbleOptions options);
}
