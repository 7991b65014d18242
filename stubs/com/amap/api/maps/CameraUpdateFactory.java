// Stand-in for the Amap map SDK's CameraUpdateFactory (com.amap.api.maps.CameraUpdateFactory).
// Fitting bounds picks the largest zoom at which the box fits the view less its padding.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(target, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((current, w, h) -> fit(current, bounds, w - left - right, h - top - bottom,
                (left - right) / 2.0, (top - bottom) / 2.0));
    }

    /**
     * The box is centred in the padded area: the camera target sits off the box centre by half the
     * padding difference, in pixels at the new zoom.
     */
    static CameraPosition fit(CameraPosition current, LatLngBounds bounds, int areaW, int areaH,
                              double shiftX, double shiftY) {
        float zoom = current.zoom;
        if (areaW > 0 && areaH > 0) {
            double size0 = Projection.worldSize(0);
            double spanX = Projection.worldX(bounds.northeast.longitude, size0) - Projection.worldX(bounds.southwest.longitude, size0);
            double spanY = Projection.worldY(bounds.southwest.latitude, size0) - Projection.worldY(bounds.northeast.latitude, size0);
            double zx = spanX > 0 ? Math.log(areaW / spanX) / Math.log(2) : MAX_ZOOM;
            double zy = spanY > 0 ? Math.log(areaH / spanY) / Math.log(2) : MAX_ZOOM;
            zoom = clampZoom((float) Math.min(zx, zy));
        }
        double size = Projection.worldSize(zoom);
        double cx = (Projection.worldX(bounds.southwest.longitude, size) + Projection.worldX(bounds.northeast.longitude, size)) / 2.0;
        double cy = (Projection.worldY(bounds.southwest.latitude, size) + Projection.worldY(bounds.northeast.latitude, size)) / 2.0;
        if (areaW > 0 && areaH > 0) {
            cx -= shiftX;
            cy -= shiftY;
        }
        LatLng target = new LatLng(Projection.latitude(cy, size), Projection.longitude(cx, size));
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
