/*
 * Wraps an AMap SCTXNaviView so that the rest of the program drives the navigation display through
 * one object. The host forwards its lifecycle through create, pause, resume and destroy, and
 * configures the view with setDefaultOptions or setOptions. It registers a NaviCallback2 through
 * setNaviListener, which converts SDK enums into NaviOptionsProvider enums before forwarding each
 * event. Route managers and the underlying map all come from the single view instance created in
 * the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.sctx.AMapPrivacyStatusListener;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewListener;
import com.amap.sctx.SCTXNaviViewOptions;
import com.autonavi.minimap.common.R;

public class NaviViewWrapper {
    public SCTXNaviView naviView;

    public NaviViewWrapper(Context context) {
        naviView = new SCTXNaviView(context);
    }

    public SCTXNaviView getNaviView() {
        return naviView;
    }

    /**
     * Passes the host's saved state to the view's onCreate; the lifecycle methods below likewise
     * pass the host's callbacks on to the view.
     */
    public void create(Bundle savedInstanceState) {
        naviView.onCreate(savedInstanceState);
    }

    public void pause() {
        naviView.onPause();
    }

    public void resume() {
        naviView.onResume();
    }

    /**
     * 调用高德SDK接口实现视图模式切换
     */
    public boolean changeViewMode(int mode) {
        boolean result = naviView.changeViewMode(mode);
        // For mode 0 only, the map's render frame rate is also set to -1 when a map exists; the
        // SDK result is returned either way.
        if (mode == 0) {
            AMap map = naviView.getMap();
            if (map != null) {
                map.setRenderFps(-1);
            }
        }
        return result;
    }

    public void destroy() {
        naviView.onDestroy();
    }

    public AMap getMap() {
        return naviView.getMap();
    }

    /**
     * With overview true the manager gets a null view and so is not attached to this navi view;
     * otherwise it is bound to it. Both variants ignore the privacy status callback.
     */
    public DriverRouteManager createRouteManager(Context context, RouteOverlayOptions overlayOptions, boolean overview) {
        if (overview) {
            return new DriverRouteManager(context, overlayOptions, null, new AMapPrivacyStatusListener() {
                @Override
                public void privacyStatusCallback(boolean s) {
                }
            });
        }
        return new DriverRouteManager(context, overlayOptions, naviView, new AMapPrivacyStatusListener() {
            @Override
            public void privacyStatusCallback(boolean s) {
            }
        });
    }

    public void setDefaultOptions() {
        // Builds a fresh options object, so settings other than these two keep the values a new
        // SCTXNaviViewOptions starts with.
        SCTXNaviViewOptions options = new SCTXNaviViewOptions();
        options.setNaviAngleMode(SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE);
        options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.DAY);
        naviView.setSCTXNaviViewOptions(options);
    }

    public void setOptions(NaviOptionsProvider optionsProvider) {
        naviView.setSCTXNaviViewOptions(optionsProvider.getOptions());
    }

    /**
     * Each call installs a new listener on the view, and events reach the given callback with SDK
     * angle and map modes converted to NaviOptionsProvider values.
     */
    public void setNaviListener(NaviCallback2 callback) {
        naviView.setSCTXNaviViewListener(new SCTXNaviViewListener() {
            @Override
            public void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode angleMode) {
                NaviOptionsProvider.AngleMode api = null;
                switch (angleMode) {
                    case CAR_UP_MODE:
                        // Reads a static enum constant through the variable, so its null value is
                        // never dereferenced.
                        api = api.CAR_UP_MODE;
                        break;

                    case NORTH_UP_MODE:
                        api = api.NORTH_UP_MODE;
                        break;

                    // Any angle mode other than the two known ones is reported as CAR_UP_MODE.
                    default:
                        api = api.CAR_UP_MODE;
                        break;
                }
                callback.onAngleModeChanged(api);
            }

            // The remaining events pass straight through with their arguments unchanged.
            @Override
            public boolean onNaviBackClick() {
                return callback.onNaviBackClick();
            }

            @Override
            public void onNaviSettingClick() {
                callback.onNaviSettingClick();
            }

            @Override
            public void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode naviViewMapMode) {
                NaviOptionsProvider.MapMode api;
                switch (naviViewMapMode) {
                    case DAY:
                        api = NaviOptionsProvider.MapMode.DAY;
                        break;

                    case AUTO:
                        api = NaviOptionsProvider.MapMode.AUTO;
                        break;

                    case NEIGHT:
                        api = NaviOptionsProvider.MapMode.NEIGHT;
                        break;
                    // Map modes other than DAY, AUTO and NEIGHT are reported as DAY.
                    default:
                        api = NaviOptionsProvider.MapMode.DAY;
                }
                callback.onMapModeChanged(api);
            }

            @Override
            public void onNaviViewShowMode(int mode) {
                callback.onNaviViewShowMode(mode);
            }

            @Override
            public void onOverviewButtonClick() {
                callback.onOverviewButtonClick();
            }

            @Override
            public void onSCTXNaviViewLoaded() {
                callback.onSCTXNaviViewLoaded();
            }

            @Override
            public void onViewModeChange(int mode, int windowState) {
                callback.onViewModeChange(mode, windowState);
            }
        });
    }

    public int getViewHeight() {
        return naviView.getHeight();
    }

    public int getViewWidth() {
        return naviView.getWidth();
    }

    public View getView() {
        return naviView;
    }

    public int getViewMode() {
        return naviView.getCurrentViewMode();
    }

    public void hideRoadName() {
        // Looks up the road-name container inside the navi view. GONE also removes it from layout,
        // and nothing happens if the layout lacks it.
        View view = naviView.findViewById(R.id.road_name_container);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
