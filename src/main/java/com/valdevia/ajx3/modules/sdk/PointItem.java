/*
 * Holds a point's position, its optional covering bounds, text, value and style, and mirrors them
 * onto up to two AMap markers. The main marker is created lazily by show. The background marker is
 * created by redraw at a lower z-index once a background image is found in the cache. Setters
 * update the fields and, when markers exist, update them at once. Images arrive asynchronously
 * from IconLoader entries in the LRU cache, and IconTarget applies each one to whichever marker
 * still exists. destroy removes both markers, and a later show builds a new main marker.
 */
package com.valdevia.ajx3.modules.sdk;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.valdevia.global.Callback;

import unnamed.IconLoader;
import unnamed.Logger3;
import unnamed.Overlay;

/**
 * One point overlay made by OverlayManager.addPoint: a marker whose icon is an overlay image from
 * OverlayManager.addOverlay, named by that id. Three image ids make its style (the "phih", "phnh"
 * and "phbh" keys the script passes): the highlight image, the normal image and a background image
 * drawn under it. An item is selected while it has a highlight image. The marker carries
 * {"handle": id}, which MapEngineManager reports on a click.
 */
public class PointItem implements Overlay {
    public final AMap map;
    public final int id;
    /**
     * Keyed by image id; an id missing here, never added or already evicted, makes redraw skip
     * that image.
     */
    public final LruCache<Integer, IconLoader> cache;

    public LatLng position;
    /** Area the point covers, set by setBounds; null for a bare point. */
    public LatLngBounds bounds;
    /**
     * -1 until setBounds stores an opacity.
     */
    public int boundsOpacity = -1;
    public double value;
    public String text;
    public double scale = 1.0;
    public double opacity = 1.0;
    public int grayscale;
    public int fontSize;

    /**
     * -1 means no image; any highlight other than -1 makes the item selected.
     */
    public int highlightIcon = -1;
    public int normalIcon = -1;
    public int backgroundIcon = -1;

    /**
     * Tracks show and hide so that a background marker created later by redraw starts with the
     * same visibility.
     */
    public boolean visible;
    public Marker marker;
    public Marker background;

    public PointItem(AMap map, int id, LruCache<Integer, IconLoader> cache) {
        this.map = map;
        this.id = id;
        this.cache = cache;
    }

    public int getId() {
        return id;
    }

    /** Needs "lat" and "lon"; the style keys, "text" and "value" are optional. */
    public boolean parseOptions(String options) {
        try {
            JSONObject optionsObject = new JSONObject(options);
            // getDouble throws when lat or lon is missing or not a number, so the method returns
            // false and position keeps its previous value.
            position = new LatLng(optionsObject.getDouble("lat"), optionsObject.getDouble("lon"));
            // Missing style keys become -1, which updateStyle treats as leave unchanged, so a
            // later parse never clears earlier images.
            updateStyle(optionsObject.optInt("phih", -1), optionsObject.optInt("phnh", -1), optionsObject.optInt("phbh", -1));
            // A null fallback keeps text null rather than empty when the key is absent.
            text = optionsObject.optString("text", null);
            value = optionsObject.optDouble("value", 0);
            return true;
        } catch (JSONException | NullPointerException e) {
            Logger3.logStackTrace(e);
            return false;
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setLatLng(double latitude, double longitude) {
        position = new LatLng(latitude, longitude);
        // A plain position replaces any covering area; setBounds relies on this and sets bounds
        // again right afterwards.
        bounds = null;
        if (marker != null) {
            marker.setPosition(position);
        }
        if (background != null) {
            background.setPosition(position);
        }
    }

    /** The point then covers the box and sits at its centre. */
    public void setBounds(double minLat, double maxLat, double minLng, double maxLng, int opacity) {
        // Example: lat 30 to 32 and lng 120 to 121 put the point at 31, 120.5.
        setLatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        // The min values form the southwest corner and the max values the northeast corner.
        bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        boundsOpacity = opacity;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setStyle(double scale, double opacity, int grayscale, int fontSize) {
        this.scale = scale;
        this.opacity = opacity;
        this.grayscale = grayscale;
        this.fontSize = fontSize;
        if (marker != null) {
            // scale, grayscale and fontSize are only stored; opacity is the one value applied to
            // the marker, as its alpha.
            marker.setAlpha((float) opacity);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (marker != null) {
            marker.setTitle(text);
        }
    }

    /** -1 leaves that image as it is. */
    public void updateStyle(int highlightIcon, int normalIcon, int backgroundIcon) {
        // Example: updateStyle(-1, 5, -1) changes only the normal image and keeps the current
        // highlight; this method can never clear an image, so use reset to drop the highlight.
        if (highlightIcon != -1) {
            this.highlightIcon = highlightIcon;
        }
        if (normalIcon != -1) {
            this.normalIcon = normalIcon;
        }
        if (backgroundIcon != -1) {
            this.backgroundIcon = backgroundIcon;
        }
        redraw();
    }

    public boolean isSelected() {
        return highlightIcon != -1;
    }

    /** Drops the highlight, back to the normal image. */
    public void reset() {
        highlightIcon = -1;
        redraw();
    }

    /** Same spot, or covered areas that meet. */
    public boolean isOverlapping(PointItem other) {
        if (other == null || position == null || other.position == null) {
            return false;
        }
        // With two areas they overlap when the areas intersect; with one area it must contain the
        // other point; two bare points need exactly equal coordinates.
        if (bounds != null && other.bounds != null) {
            return bounds.intersects(other.bounds);
        }
        if (bounds != null) {
            return bounds.contains(other.position);
        }
        if (other.bounds != null) {
            return other.bounds.contains(position);
        }
        return position.equals(other.position);
    }

    @Override
    public void show() {
        visible = true;
        // The marker is created only on the first show with a known position; without a position,
        // show just records visibility.
        if (marker == null && position != null) {
            Map<String, Object> object = new HashMap<>();
            // The handle ties a marker click back to this item's id.
            object.put("handle", id);
            // zIndex 2 keeps the marker above the background marker at 1.
            marker = map.addMarker(new MarkerOptions().position(position).title(text).zIndex(2));
            marker.setObject(object);
            marker.setAlpha((float) opacity);
            // redraw must run after the marker exists, because it returns early without one.
            redraw();
        }
        if (marker != null) {
            marker.setVisible(true);
        }
        if (background != null) {
            background.setVisible(true);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (marker != null) {
            marker.setVisible(false);
        }
        if (background != null) {
            background.setVisible(false);
        }
    }

    public void destroy() {
        visible = false;
        // Setting the fields to null lets a later show build fresh markers instead of touching
        // destroyed ones.
        if (marker != null) {
            marker.destroy();
            marker = null;
        }
        if (background != null) {
            background.destroy();
            background = null;
        }
    }

    /** Loads the images into the markers; an id not in the cache leaves the marker as it is. */
    public void redraw() {
        if (marker == null) {
            return;
        }
        // The highlight wins over the normal image: with highlight 8 and normal 3, image 8 loads,
        // and after reset image 3 loads.
        IconLoader icon = cache.get(highlightIcon != -1 ? highlightIcon : normalIcon);
        if (icon != null) {
            marker.setAnchor(icon.getAnchorX(), icon.getAnchorY());
            // The anchor is set at once, but the bitmap arrives later through IconTarget, possibly
            // after the marker is gone.
            icon.loadIcon(new IconTarget(false));
        }
        // A background id of -1, or one missing from the cache, leaves an existing background
        // marker showing its old image.
        IconLoader back = backgroundIcon != -1 ? cache.get(backgroundIcon) : null;
        if (back != null) {
            // The background marker is made on first need with the current visibility and reused
            // for later image changes.
            if (background == null) {
                background = map.addMarker(new MarkerOptions().position(position).zIndex(1).visible(visible));
            }
            background.setAnchor(back.getAnchorX(), back.getAnchorY());
            back.loadIcon(new IconTarget(true));
        }
    }

    /** Puts a loaded image on the marker or on the background, if still there. */
    public class IconTarget implements Callback<BitmapDescriptor> {
        public final boolean forBackground;

        public IconTarget(boolean forBackground) {
            this.forBackground = forBackground;
        }

        @Override
        public void callback(BitmapDescriptor result) {
            // The field is read at callback time, not at load time, so a marker destroyed in the
            // meantime is skipped.
            Marker target = forBackground ? background : marker;
            if (target != null) {
                target.setIcon(result);
            }
        }

        @Override
        public void error(Throwable throwable, boolean isInterrupt) {
            // Failures are only logged, and the marker keeps its previous icon.
            Logger3.logStackTrace(throwable);
        }
    }
}
