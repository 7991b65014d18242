/*
 * Routes AJX page requests and map drawing for ComponentHolder. Every open variant ends in
 * openPage, which records the path and starts an Ajx3Page over the current page with the path in
 * its bundle; closePage finishes the top page and clears the path. The drawing methods find the
 * map through MapOverlayManager by the AJX context and add each overlay they create to the
 * caller's list, so the caller holds every overlay drawn.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * ComponentHolder's AJX page handler, set by AppInitializer at the start: opens AJX pages
 * ("path://...") as Ajx3Page on the current page stack and keeps the path of the last one opened;
 * draws the routes and marks of AJX map views on their pages' maps.
 */
public class StartupComponent implements AjxPageHandler {
    /**
     * The last path opened; null before any open and after closePage or resetPage.
     */
    private String pagePath;

    @Override
    public void openPage(String pagePath, IAjxContext context) {
        // The path is recorded first, so getPagePath already reports it while the page is being
        // started.
        setPagePath(pagePath);
        PageBundle bundle = new PageBundle();
        // The path reaches the new page under the bundle key "url".
        bundle.putString("url", pagePath);
        PageLauncher.startPage(PageManager.getCurrentPage(), getPageClass(), bundle);
    }

    /** The map and navi info stay with the page's own map; the page opens as openPage does. */
    @Override
    public void openMapPageWithCallback(String pagePath, IAjxContext context, AMap amap, NaviInfo naviInfo) {
        openPage(pagePath, context);
    }

    @Override
    public Class<?> getPageClass() {
        return Ajx3Page.class;
    }

    /** An AJX uri ("path://...") opens as an AJX page; any other uri is left to other handlers. */
    @Override
    public boolean handleUri(Uri uri, Activity src) {
        if (uri == null || !uri.toString().startsWith("path://")) {
            return false;
        }
        openPage(uri.toString(), null);
        return true;
    }

    @Override
    public void createMapPage(String pagePath, IAjxContext context, AMap amap) {
        openPage(pagePath, context);
    }

    /** Closes the page on top of the stack and forgets its path. */
    @Override
    public void closePage() {
        PageHost2 page = PageManager.getCurrentPage();
        if (page != null) {
            // With an empty stack nothing is finished, but the path is still cleared.
            page.finish();
        }
        resetPage();
    }

    @Override
    public String getPagePath() {
        return pagePath;
    }

    @Override
    public void resetPage() {
        pagePath = null;
    }

    /** The page on top of the stack, which hosts navigation. */
    @Override
    public PageHost2 getNaviInfo() {
        return PageManager.getCurrentPage();
    }

    @Override
    public void setPagePath(String path) {
        this.pagePath = path;
    }

    /**
     * Draws the route (RouteMapUtil.drawRoute's points2D JSON) on the map of the page's AJX map
     * view and keeps it in overlays; the callback gets it, or null when none was drawn.
     */
    @Override
    public void drawRoute(String routeParam, IAjxContext context, List<BaseOverlay> overlays, RouteDrawCallback callback) {
        Polyline route = RouteMapUtil.drawRoute(MapOverlayManager.getInstance().getMap(context), routeParam);
        // Only a real polyline goes into overlays, so the list never gets a null; the callback is
        // told either way.
        if (route != null) {
            overlays.add(route);
        }
        callback.onRouteDrawn(route);
    }

    /**
     * Marks points on the map of the page's AJX map view and keeps them in overlays. The marks are
     * a JSON array of points as orders give them: lon, lat, icon (a picture of the page) and
     * anchorX/anchorY (0.5 and 1 when absent). Nothing is drawn without a map or with bad JSON.
     */
    @Override
    public void drawMarkAnnotation(String marks, IAjxContext context, List<BaseOverlay> overlays) {
        AMap map = MapOverlayManager.getInstance().getMap(context);
        if (map == null || TextUtils.isEmpty(marks)) {
            return;
        }
        try {
            JSONArray points = new JSONArray(marks);
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                // The JSON gives lon before lat, but LatLng takes latitude first. A missing lat or
                // lon throws, which ends the loop: marks added before it stay on the map and in
                // overlays. The default anchors 0.5 and 1 put the icon's bottom centre on the
                // point.
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(point.getDouble("lat"), point.getDouble("lon")))
                        .anchor((float) point.optDouble("anchorX", 0.5), (float) point.optDouble("anchorY", 1));
                String icon = point.optString("icon");
                // A missing icon, or one that does not load, leaves the map's default marker icon.
                Bitmap bitmap = TextUtils.isEmpty(icon) ? null : AjxImageLoader.loadBitmapFromContext(context, icon);
                if (bitmap != null) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
                overlays.add(map.addMarker(options));
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }
}
