// Stand-in for the Amap map SDK's MapView (com.amap.api.maps.MapView): the view that shows an AMap.
// It draws no tiles; touches reach the map's touch, tap and marker listeners.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.init(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle callbacks do nothing here, while the SDK's MapView needs onCreate, onResume,
     * onPause and onSaveInstanceState to run and keep its map rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < 10) {
            map.dispatchTap(event.getX(), event.getY());
        }
        return true;
    }
}
