// Stand-in for the SCTX SDK's navigation view (com.amap.sctx.SCTXNaviView): a view holding a map
// that the SDK draws the navigation on. The stand-in renders nothing; it keeps the options, listener
// and view mode it is given, tells its listener of each view mode change (as switched, code 0) and
// hands out the map of the map view it holds. Options with another navigation map mode restyle
// that map (night: the night map; day: the normal map; auto: as it is) and are reported to the
// listener.
package com.amap.sctx;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

public class SCTXNaviView extends FrameLayout {
    private final MapView mapView;
    private SCTXNaviViewOptions options = new SCTXNaviViewOptions();
    private SCTXNaviViewListener listener;
    private int viewMode;
    private boolean driveGuideNaviAnimation;
    private int naviShowMode;
    private SCTXNaviViewOptions.NaviViewMapMode mapMode = SCTXNaviViewOptions.NaviViewMapMode.DAY;

    public SCTXNaviView(Context context) {
        super(context);
        mapView = new MapView(context);
        addView(mapView);
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public boolean changeViewMode(int mode) {
        viewMode = mode;
        if (listener != null) {
            listener.onViewModeChange(0, mode);
        }
        return true;
    }

    public int getCurrentViewMode() {
        return viewMode;
    }

    public void setSCTXNaviViewOptions(SCTXNaviViewOptions options) {
        this.options = options;
        SCTXNaviViewOptions.NaviViewMapMode mode = options.getNaviViewMapMode();
        if (mode == null || mode == mapMode) {
            return;
        }
        mapMode = mode;
        if (mode == SCTXNaviViewOptions.NaviViewMapMode.NEIGHT) {
            getMap().setMapType(AMap.MAP_TYPE_NIGHT);
        } else if (mode == SCTXNaviViewOptions.NaviViewMapMode.DAY) {
            getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        }
        if (listener != null) {
            listener.onNaviViewMapModeChanged(mode);
        }
    }

    public SCTXNaviViewOptions getSCTXNaviViewOptions() {
        return options;
    }

    public void setSCTXNaviViewListener(SCTXNaviViewListener listener) {
        this.listener = listener;
    }

    public SCTXNaviViewListener getSCTXNaviViewListener() {
        return listener;
    }

    public void setDriveGuideNaviAnimation(boolean enabled) {
        driveGuideNaviAnimation = enabled;
    }

    /** 1 follows the car, 2 shows the whole route. */
    public void setNaviShowMode(int mode) {
        naviShowMode = mode;
    }
}
