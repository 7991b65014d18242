/*
 * Data holder for one route and its tip; every field is fixed at construction except icon, which
 * can be set once the image loads. The points list is stored as given, so later changes to it show
 * here.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * One driver route with its tip as the server sends it for the waiting bubble: the route points,
 * where the driver is (the bubble's place), the route's anchor point, the tip's title and text,
 * the tip icon's url (label) and, once loaded, the icon itself.
 */
public class RouteItem {
    public final List<LatLng> points;
    public final LatLng origin;
    public final LatLng anchor;
    public final String title;
    public final String subtitle;
    public final String label;
    public Bitmap icon;

    public RouteItem(List<LatLng> points, LatLng origin, LatLng anchor, String title, String subtitle, String label, Bitmap icon) {
        this.points = points;
        this.origin = origin;
        this.anchor = anchor;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.icon = icon;
    }
}
