/*
 * Creates a map view for an AJX page and gives its map to MapOverlayManager under that page's
 * context.
 */
package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.amap.api.maps.MapView;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import unnamed.MapOverlayManager;

/**
 * AJX map view: a map in an AJX page. Its map is the page's map in MapOverlayManager, where
 * MapRouteProperty's routes and marks are drawn.
 */
@SuppressLint("ViewConstructor")
public class AjxSMapView extends MapView {

    public AjxSMapView(@NonNull IAjxContext context) {
        super(context.getNativeContext());
        // The map view's onCreate must run before its map is used; passing null means no saved
        // state is restored.
        onCreate(null);
        MapOverlayManager.getInstance().setMap(context, getMap());
    }
}
