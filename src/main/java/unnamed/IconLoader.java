/*
 * Produces a map BitmapDescriptor for a marker from one of two sources: an image URL loaded
 * through AjxImageLoader, or a snapshot of a DOM node taken on the UI thread. parseOptions sets
 * the alpha, mipmap and anchor values; loadIcon applies the alpha and mipmap flags to a URL
 * bitmap. setSnapshotSource must supply the context and node id before a snapshot can be taken.
 * The result is cached in icon until recycleIcon releases it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.global.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class IconLoader {
    public float anchorX;
    public float anchorY;

    /**
     * Zero means no snapshot source; loadIcon tries a snapshot only when this is non-zero and the
     * URL is empty.
     */
    public long nodeId = 0L;
    public IAjxContext ajxContext;

    public BitmapDescriptor icon;
    public final String url;
    public boolean noAlpha;
    public boolean hasMipmaps;

    public IconLoader(String url, boolean hasMipmaps, int anchorPoint) {
        this.url = url;
    }

    private void loadSnapshot(Callback<BitmapDescriptor> callback) {
        // The context may be destroyed between posting and running, so it is checked here; a null
        // bitmap leaves icon unset and the callback uncalled.
        if (ajxContext != null && !ajxContext.hasDestroy()) {
            Bitmap bitmap = ajxContext.getDomTree().getAjxNodeManager().syncNodeSnapshot(nodeId);
            if (bitmap != null) {
                icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                callback.callback(icon);
            }
        }
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void loadIcon(final Callback<BitmapDescriptor> callback) {
        // A cached descriptor is handed back at once; otherwise a URL takes priority over the node
        // snapshot.
        if (icon == null) {
            if (!TextUtils.isEmpty(url)) {
                PictureParams pictureParams = new PictureParams();
                pictureParams.url = url;

                Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, pictureParams.url);
                // When the image cannot be loaded the callback is not called at all.
                if (bitmap != null) {
                    bitmap.setHasMipMap(hasMipmaps);
                    bitmap.setHasAlpha(!noAlpha);
                    icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    callback.callback(icon);
                }
            } else if (nodeId != 0L) {
                // The snapshot is deferred to the UI thread, so the callback then runs later on
                // that thread rather than before loadIcon returns.
                UiExecutor.post(() -> loadSnapshot(callback));
            }
        } else {
            callback.callback(icon);
        }
    }

    public void recycleIcon() {
        if (icon != null) {
            // Clearing the field after recycling makes the next loadIcon reload instead of
            // returning a recycled descriptor.
            icon.recycle();
            icon = null;
        }
    }

    public boolean parseOptions(String options) {
        try {
            JSONObject jsonObject = new JSONObject(options);

            // Any non-zero integer counts as true and a missing key as 0; for example
            // "closeAlpha": 1 sets noAlpha, so loadIcon calls setHasAlpha(false).
            noAlpha = jsonObject.optInt("closeAlpha", 0) != 0;

            hasMipmaps = jsonObject.optInt("mipmaps", 0) != 0;

            // 定位点
            anchorX = (float) jsonObject.optDouble("", 0.5);
            anchorY = (float) jsonObject.optDouble("", 0.5);

            return true;
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
            return false;
        }
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setSnapshotSource(IAjxContext ajxContext, long nodeId) {
        this.ajxContext = ajxContext;
        this.nodeId = nodeId;
    }
}
