// Stand-in for the Amap map engine's MapProjection (com.autonavi.amap.mapcore.MapProjection):
// turns a longitude/latitude into the engine's integer map coordinates. Working replacement: Web
// Mercator pixel coordinates of a 256-pixel tile pyramid at level 20 (x grows east, y grows south).
package com.autonavi.amap.mapcore;

public final class MapProjection {
    private static final double WORLD_SIZE = 256.0 * (1 << 20);
    private static final double MAX_LATITUDE = 85.0511287798;

    private MapProjection() {
    }

    public static void lonlat2Geo(double longitude, double latitude, IPoint out) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (longitude + 180.0) / 360.0 * WORLD_SIZE;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD_SIZE;
        out.x = (int) Math.round(x);
        out.y = (int) Math.round(y);
    }
}
