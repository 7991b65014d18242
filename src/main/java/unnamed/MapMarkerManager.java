package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide state for AMap markers and heatmap overlays, keyed by the integer id from each
 * mark's JSON. markerOptions and markers hold entries for the same ids and are added and removed
 * together.
 */
public class MapMarkerManager {
    public final Map<Integer, MarkerOptions> markerOptions = new ConcurrentHashMap();
    public final Map<Integer, Marker> markers = new ConcurrentHashMap();
    public final Map<Integer, TileOverlay> tileOverlays = new ConcurrentHashMap();
    public final Map<Integer, String> selectedMarkJsons = new ConcurrentHashMap();
    public final Map<Integer, float[]> heatmapRanges = new ConcurrentHashMap();
    public final Map<Integer, String> markerJsons = new ConcurrentHashMap();
    public long ajxContextId;
    /**
     * 0 means no mark is selected, so a mark whose id is 0 cannot be told apart from no selection.
     */
    public int selectedMarkId = 0;
    public boolean tileOverlayDisabled = false;
    /**
     * 0 or less means no point limit.
     */
    public int tileOverlayPointLimit = 0;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, so the map engine must
     * already have an AMap then, because the constructor registers a click listener on it.
     */
    public static class SingletonHolder {
        public static final MapMarkerManager INSTANCE = new MapMarkerManager();

        public static MapMarkerManager getInstance() {
            return INSTANCE;
        }
    }

    public MapMarkerManager() {
        registerMarkerListener();
    }

    public static MapMarkerManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public final void registerMarkerListener() {
        MapEngineManager.getInstance().getAMap().addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                handleMarkerClick(marker.getSnippet());
                // Returning true consumes the click, so AMap's default marker click handling does
                // not run.
                return true;
            }
        });
    }

    /**
     * The snippet is parsed as mark JSON, and a missing id reads as 0. Listeners are notified
     * first, then every earlier selection is reset to its normal icon. Tapping the selected mark
     * again only clears the selection; any other mark gets its selected icon and becomes the
     * selection.
     */
    public final void handleMarkerClick(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            int optInt = new JSONObject(str).optInt("id", 0);
            notifyMarkerTapped(optInt);
            refreshPendingSelections();
            if (this.selectedMarkId == optInt) {
                this.selectedMarkId = 0;
            } else {
                refreshMarkerIcon(1, str);
                this.selectedMarkJsons.put(Integer.valueOf(optInt), str);
                this.selectedMarkId = optInt;
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    public final void notifyMarkerTapped(int i) {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("handle", i);
            jSONObject.put("params", jSONObject2);
            jSONObject.put("eventName", "markAnnotationViewTap");
            List<JsFunctionCallback> callbacks = (List<JsFunctionCallback>) MapEngineManager.getInstance().getCallbacks().get("markAnnotationViewTap");
            if (callbacks != null && !callbacks.isEmpty()) {
                for (JsFunctionCallback jsFunctionCallback : callbacks) {
                    jsFunctionCallback.callback(jSONObject.toString());
                }
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * Resets every recorded selection to its normal icon (mode 2) and forgets all of them.
     */
    public final void refreshPendingSelections() {
        if (this.selectedMarkJsons.size() < 1) {
            return;
        }
        Iterator<String> it = this.selectedMarkJsons.values().iterator();
        while (it.hasNext()) {
            refreshMarkerIcon(2, it.next());
        }
        this.selectedMarkJsons.clear();
    }

    /**
     * Mode 1 creates markers and replaces any existing marker with the same id. Mode 2 updates
     * only ids already on the map and skips the rest. j is the Ajx context used to load icons.
     */
    public final void addMarks(int i, String str, long j) {
        Marker addMarker;
        MapConfig parse = MapConfig.parse(str);
        if (parse == null || parse.marks == null || parse.marks.size() < 1) {
            return;
        }
        for (String str2 : parse.marks) {
            MarkerData parse2 = MarkerData.parse(str2);
            if (parse2 == null) {
                continue;
            }
            // The JSON is recorded before the mode-2 existence check, so an unknown id in mode 2
            // is still recorded.
            this.markerJsons.put(Integer.valueOf(parse2.id), str2);
            MarkerOptions markerOptions = new MarkerOptions();
            if (i == 2) {
                markerOptions = this.markerOptions.get(Integer.valueOf(parse2.id));
                addMarker = this.markers.get(Integer.valueOf(parse2.id));
            } else {
                addMarker = null;
            }
            if (markerOptions == null) {
                continue;
            }
            if (!TextUtils.isEmpty(parse2.icon)) {
                Bitmap loadBitmap = loadBitmap(j, parse2.icon);
                if (loadBitmap != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(loadBitmap));
                }
            }
            // With playAnime the marker starts 0.005 degrees of latitude north of its target and
            // slides down to it over 300 ms. For example, latitude 30.000 starts at 30.005.
            LatLng latLng = parse.playAnime ? new LatLng(parse2.latitude + 0.005d, parse2.longitude) : new LatLng(parse2.latitude, parse2.longitude);
            markerOptions.anchor(parse2.anchorX, parse2.anchorY);
            markerOptions.position(latLng);
            markerOptions.snippet(parse2.snippet);
            markerOptions.zIndex(parse2.zIndex);
            if (i == 1) {
                if (this.markers.containsKey(Integer.valueOf(parse2.id))) {
                    Marker remove = this.markers.remove(Integer.valueOf(parse2.id));
                    if (remove != null) {
                        remove.destroy();
                        this.markerOptions.remove(Integer.valueOf(parse2.id));
                    }
                }
                Marker addMarker2 = MapEngineManager.getInstance().getAMap().addMarker(markerOptions);
                this.markerOptions.put(Integer.valueOf(parse2.id), markerOptions);
                this.markers.put(Integer.valueOf(parse2.id), addMarker2);
                addMarker = addMarker2;
            } else if (addMarker != null) {
                addMarker.setMarkerOptions(markerOptions);
            }
            if (parse.playAnime && addMarker != null) {
                TranslateAnimation translateAnimation = new TranslateAnimation(new LatLng(parse2.latitude, parse2.longitude));
                translateAnimation.setDuration(300L);
                translateAnimation.setInterpolator(new LinearInterpolator());
                addMarker.setAnimation(translateAnimation);
                addMarker.startAnimation();
            }
        }
        // Zoom is applied once after all marks, and only for a positive level.
        if (parse.zoomLevel > 0) {
            MapEngineManager.getInstance().getAMap().moveCamera(CameraUpdateFactory.zoomTo(parse.zoomLevel));
        }
    }

    /**
     * Mode 1 applies the selected icon, mode 2 the normal icon. Any other mode only reapplies
     * anchor, position and z-index. If the icon is empty or fails to load, the current icon is
     * kept.
     */
    public final void refreshMarkerIcon(int i, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        MarkerData parse = MarkerData.parse(str);
        if (parse == null) {
            return;
        }
        MarkerOptions markerOptions = this.markerOptions.get(Integer.valueOf(parse.id));
        Marker marker = this.markers.get(Integer.valueOf(parse.id));
        if (markerOptions == null || marker == null) {
            return;
        }
        Bitmap bitmap = null;
        if (i == 1) {
            if (!TextUtils.isEmpty(parse.selectedIcon)) {
                bitmap = loadBitmap(this.ajxContextId, parse.selectedIcon);
            }
        } else if (i == 2 && !TextUtils.isEmpty(parse.icon)) {
            bitmap = loadBitmap(this.ajxContextId, parse.icon);
        }
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markerOptions.anchor(parse.anchorX, parse.anchorY);
        markerOptions.position(new LatLng(parse.latitude, parse.longitude));
        // The full mark JSON goes into the snippet because handleMarkerClick reads the id back
        // from it.
        markerOptions.snippet(str);
        markerOptions.zIndex(parse.zIndex);
        marker.setMarkerOptions(markerOptions);
    }

    /**
     * null removes every overlay and all ranges. A non-empty array removes only those ids, and an
     * empty array removes nothing. If no overlays exist, heatmapRanges is left as it is.
     */
    public void removeTileOverlays(int[] iArr) {
        if (this.tileOverlays.size() < 1) {
            return;
        }
        if (iArr == null) {
            // Removing entries while iterating is allowed because ConcurrentHashMap iterators are
            // weakly consistent.
            for (Integer num : this.tileOverlays.keySet()) {
                removeTileOverlay(num.intValue());
            }
            this.heatmapRanges.clear();
        }
        if (iArr != null && iArr.length > 0) {
            for (int i : iArr) {
                removeTileOverlay(i);
                this.heatmapRanges.remove(Integer.valueOf(i));
            }
        }
    }

    public final void removeTileOverlay(int i) {
        TileOverlay remove = this.tileOverlays.remove(Integer.valueOf(i));
        if (remove != null) {
            remove.remove();
        }
    }

    /**
     * Op 3 removes the listed marks, or clears everything when str is empty. Ops 1 and 2 go to
     * addMarks, and other ops are ignored. The context id is stored before anything else because
     * later icon reloads use it.
     */
    public void handleOperation(long j, String str, int i) {
        this.ajxContextId = j;
        if (i == 3) {
            if (TextUtils.isEmpty(str)) {
                clearAll();
                return;
            } else {
                removeMarks(str);
                return;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (i == 1 || i == 2) {
            addMarks(i, str, j);
        }
    }

    public final Bitmap loadBitmap(long j, String str) {
        IAjxContext ajxContext = Ajx.getInstance().getAjxContext(j);
        if (str.startsWith("path://") && ajxContext != null) {
            return AjxImageLoader.loadBitmapFromContext(ajxContext, str);
        }
        if (str.startsWith("file://")) {
            return BitmapFactory.decodeFile(str.replace("file://", "/"));
        }
        return null;
    }

    /**
     * Expects {"marks":[{"id":n},...]}. Entries that are not objects are skipped, and a missing id
     * counts as 0.
     */
    public final void removeMarks(String str) {
        Marker remove;
        try {
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("marks");
            if (optJSONArray == null || optJSONArray.length() < 1) {
                return;
            }
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    int optInt = optJSONObject.optInt("id", 0);
                    // Clearing the selection first resets selectedMarkId when the removed mark was
                    // the selected one.
                    clearSelectedMark(optInt);
                    if (this.markers.containsKey(Integer.valueOf(optInt)) && (remove = this.markers.remove(Integer.valueOf(optInt))) != null) {
                        remove.destroy();
                    }
                    this.markerOptions.remove(Integer.valueOf(optInt));
                    this.markerJsons.remove(Integer.valueOf(optInt));
                }
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    public final void clearAll() {
        if (this.markers.size() > 0) {
            Iterator<Marker> it = this.markers.values().iterator();
            while (it.hasNext()) {
                it.next().destroy();
            }
            this.markers.clear();
        }
        if (this.markerOptions.size() > 0) {
            this.markerOptions.clear();
        }
        if (this.selectedMarkJsons.size() > 0) {
            this.selectedMarkJsons.clear();
        }
        if (this.markerJsons.size() > 0) {
            this.markerJsons.clear();
        }
        this.selectedMarkId = 0;
    }

    /**
     * Looks up the stored JSON by id. An unknown id yields null, which updateSelectedMark ignores.
     */
    public void updateTileOverlaySelection(String str) {
        if (TextUtils.isEmpty(str) || this.markerJsons.isEmpty()) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            updateSelectedMark(this.markerJsons.get(Integer.valueOf(jSONObject.optInt("id"))), jSONObject.optBoolean("selectedState"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selecting a mark with no selectedIcon, or deselecting a mark with no icon, changes neither
     * the icon nor the selection state. Deselecting clears all recorded selections, not just this
     * id.
     */
    public final void updateSelectedMark(String str, boolean z) {
        if (TextUtils.isEmpty(str) || this.markerOptions.isEmpty() || this.markers.isEmpty()) {
            return;
        }
        MarkerData parse = MarkerData.parse(str);
        if (parse == null) {
            return;
        }
        MarkerOptions markerOptions = this.markerOptions.get(Integer.valueOf(parse.id));
        Marker marker = this.markers.get(Integer.valueOf(parse.id));
        if (markerOptions == null || marker == null) {
            return;
        }
        Bitmap bitmap = null;
        if (z && !TextUtils.isEmpty(parse.selectedIcon)) {
            bitmap = loadBitmap(this.ajxContextId, parse.selectedIcon);
            this.selectedMarkJsons.put(Integer.valueOf(parse.id), str);
            this.selectedMarkId = parse.id;
        } else if (!z && !TextUtils.isEmpty(parse.icon)) {
            bitmap = loadBitmap(this.ajxContextId, parse.icon);
            this.selectedMarkId = 0;
            this.selectedMarkJsons.clear();
        }
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markerOptions.anchor(parse.anchorX, parse.anchorY);
        markerOptions.position(new LatLng(parse.latitude, parse.longitude));
        markerOptions.snippet(str);
        markerOptions.zIndex(parse.zIndex);
        marker.setMarkerOptions(markerOptions);
    }

    /**
     * selectedMarkId is reset only if this id was a recorded selection.
     */
    public final void clearSelectedMark(int i) {
        if (this.selectedMarkJsons.remove(Integer.valueOf(i)) != null) {
            this.selectedMarkId = 0;
        }
    }

    /**
     * When the config is absent the previous flag and limit stay in effect. Missing keys mean
     * enabled and no limit.
     */
    public final void loadTileOverlayConfig() {
        JSONObject tileOverlayConfig = getTileOverlayConfig();
        if (tileOverlayConfig == null) {
            return;
        }
        this.tileOverlayDisabled = tileOverlayConfig.optBoolean("tileOverlayUnable", false);
        this.tileOverlayPointLimit = tileOverlayConfig.optInt("tileOverlayPointLimitNum", 0);
    }

    public final void reportPointLimitExceeded(int i, int i2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("count", i);
            jSONObject.put("handle", i2);
        } catch (JSONException unused) {
        }
        Analytics.trackEvent("native", "tileOverlayPointOverStepLimit", jSONObject.toString());
    }

    /**
     * Reads tileOverlayConfig under COMMON in the ajx_cloud_nativeCloud config. An empty or
     * malformed value throws, which is caught and gives null.
     */
    public static JSONObject getTileOverlayConfig() {
        try {
            JSONObject optJSONObject = new JSONObject(ServiceLocator.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", "")).optJSONObject("COMMON");
            if (optJSONObject == null) {
                return null;
            }
            return optJSONObject.optJSONObject("tileOverlayConfig");
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The config is reloaded on every call. An id that already has an overlay is ignored, not
     * replaced. Over the point limit, the overlay is not added and the count is reported instead.
     */
    public void addTileOverlay2(String str) {
        loadTileOverlayConfig();
        if (this.tileOverlayDisabled || TextUtils.isEmpty(str)) {
            return;
        }
        HeatmapOptions fromJson = HeatmapOptions.fromJson(str);
        if (fromJson == null || fromJson.points == null || fromJson.points.isEmpty() || this.tileOverlays.containsKey(Integer.valueOf(fromJson.id))) {
            return;
        }
        if (this.tileOverlayPointLimit > 0 && fromJson.points.size() > this.tileOverlayPointLimit) {
            reportPointLimitExceeded(fromJson.points.size(), fromJson.id);
            return;
        }
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.weightedData(fromJson.points).radius(fromJson.radius).transparency(fromJson.transparency);
        // A gradient is set only when colors and values are both non-empty and the same length;
        // otherwise the provider's default is used.
        if (fromJson.gradientColors.length > 0 && fromJson.gradientValues.length > 0 && fromJson.gradientColors.length == fromJson.gradientValues.length) {
            builder.gradient(new Gradient(fromJson.gradientColors, fromJson.gradientValues));
        }
        float f = (float) fromJson.minLevel;
        float f2 = (float) fromJson.maxLevel;
        HeatmapTileProvider build = builder.build();
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(build);
        TileOverlay addTileOverlay = MapEngineManager.getInstance().getAMap().addTileOverlay(tileOverlayOptions);
        this.tileOverlays.put(Integer.valueOf(fromJson.id), addTileOverlay);
        // Stored as {minLevel, maxLevel}, e.g. 3 and 18 become [3.0, 18.0].
        this.heatmapRanges.put(Integer.valueOf(fromJson.id), new float[]{f, f2});
    }
}
