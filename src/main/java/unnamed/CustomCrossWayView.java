/*
 * Two setters for the same ImageView, one taking the bitmap from an AMapNaviCross and one taking a
 * bitmap directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapNaviCross;

/**
 * The navigation page's junction enlargement: shows either the real junction picture the
 * navigation engine sends or the picture drawn from its 3D junction model.
 */
public class CustomCrossWayView extends ImageView {
    public CustomCrossWayView(Context context) {
        super(context);
    }

    public void setRealBitmapInCrossWayView(AMapNaviCross cross) {
        // cross must not be null; a null bitmap inside it clears the image.
        setImageBitmap(cross.getBitmap());
    }

    public void setModeBitmapInCrossWayView(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
