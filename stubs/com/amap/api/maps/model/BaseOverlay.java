// Stand-in for the Amap map SDK's BaseOverlay (com.amap.api.maps.model.BaseOverlay): common base
// of everything drawn on the map; the stand-in map keeps its overlays in a list.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public abstract class BaseOverlay {
    protected final AMap map;
    private final String id;
    private boolean removed;
    private boolean visible = true;
    private float zIndex;
    private static int nextId;

    protected BaseOverlay(AMap map, String prefix) {
        this.map = map;
        synchronized (BaseOverlay.class) {
            this.id = prefix + (nextId++);
        }
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removeOverlay(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
