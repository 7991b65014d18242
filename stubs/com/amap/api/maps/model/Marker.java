// Stand-in for the Amap map SDK's Marker (com.amap.api.maps.model.Marker): a point icon on the
// map, made by AMap.addMarker.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker extends BaseOverlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        super(map, "Marker");
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        setVisible(options.visible);
        setZIndex(options.zIndex);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void destroy() {
        remove();
        icon = null;
    }
}
