// Stand-in for the Amap map SDK's Marker (com.amap.api.maps.model.Marker): a point icon on the
// map, made by AMap.addMarker.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker extends BaseOverlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private Object object;
    private float alpha = 1.0f;
    private Animation animation;
    private boolean clickable = true;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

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

    private boolean infoWindowShown;

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Takes position, icon, title, snippet, anchor, z-index and visibility from the options. */
    public void setMarkerOptions(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        setVisible(options.visible);
        setZIndex(options.zIndex);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn, so the animation ends at once: a translation puts the marker at its target. */
    public boolean startAnimation() {
        if (animation instanceof TranslateAnimation) {
            position = ((TranslateAnimation) animation).getTarget();
        }
        return animation != null;
    }
}
