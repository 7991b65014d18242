// Stand-in for the Amap map SDK's Projection (com.amap.api.maps.Projection): converts between
// screen pixels of the map view and coordinates, by Web Mercator at the camera's zoom (256-pixel
// tiles, no rotation or tilt).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static double longitude(double x, double size) {
        return x / size * 360.0 - 180.0;
    }

    static double latitude(double y, double size) {
        double n = Math.PI - 2.0 * Math.PI * y / size;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(camera.zoom);
        double dx = worldX(latLng.longitude, size) - worldX(camera.target.longitude, size);
        double dy = worldY(latLng.latitude, size) - worldY(camera.target.latitude, size);
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, size) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, size) + point.y - height / 2.0;
        return new LatLng(latitude(y, size), longitude(x, size));
    }
}
