/*
 * Keeps AMap markers and heatmap tile overlays in step with JSON commands, as a process-wide
 * singleton. handleOperation is the marker entry point: it records the Ajx context id, then adds
 * or updates through addMarks, or deletes through removeMarks or clearAll. Each mark id keys three
 * maps, markerOptions, markers and markerJsons, which are changed together. Selection lives in
 * selectedMarkId and selectedMarkJsons and changes on marker taps or through
 * updateTileOverlaySelection. Heatmaps go through addTileOverlay2, which is gated by cloud config,
 * and through removeTileOverlays. Constructing the instance registers a click listener, so the
 * AMap must already exist on the first getInstance call.
 */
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

public class MapMarkerManager {
    /**
     * Options object per mark id. Updates mutate this same object and re-apply it, so it must stay
     * paired with the marker stored under the same id in markers.
     */
    public final Map<Integer, MarkerOptions> markerOptions = new ConcurrentHashMap();
    public final Map<Integer, Marker> markers = new ConcurrentHashMap();
    public final Map<Integer, TileOverlay> tileOverlays = new ConcurrentHashMap();
    /**
     * Ids currently shown with their selected icon, each mapped to the mark JSON needed to restore
     * its normal icon later.
     */
    public final Map<Integer, String> selectedMarkJsons = new ConcurrentHashMap();
    /**
     * {minLevel, maxLevel} per heatmap id, added in addTileOverlay2 and removed together with its
     * overlay.
     */
    public final Map<Integer, float[]> heatmapRanges = new ConcurrentHashMap();
    /**
     * Last mark JSON per id from addMarks, so a selection update that carries only an id can
     * rebuild the mark.
     */
    public final Map<Integer, String> markerJsons = new ConcurrentHashMap();
    /**
     * Set by handleOperation; the icon reloads in refreshMarkerIcon and updateSelectedMark load
     * through this context.
     */
    public long ajxContextId;
    public int selectedMarkId = 0;
    public boolean tileOverlayDisabled = false;
    /**
     * Both values are re-read from cloud config on every addTileOverlay2 call; a limit of 0 means
     * there is no point limit.
     */
    public int tileOverlayPointLimit = 0;

    /**
     * Holder idiom: the JVM creates INSTANCE, and so registers the click listener, once and
     * lazily, when getInstance first touches this class.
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
                // The snippet is parsed as mark JSON with an id. refreshMarkerIcon and
                // updateSelectedMark store the full mark JSON there, whereas addMarks stores
                // mark.snippet.
                handleMarkerClick(marker.getSnippet());
                return true;
            }
        });
    }

    /**
     * JS listeners are told first, then every stored selection returns to its normal icon, then
     * the tapped mark toggles. Example: with mark 5 selected, tapping 5 restores its icon and
     * leaves selectedMarkId at 0; tapping 7 instead restores 5, shows 7's selected icon and
     * records 7. A missing id reads as 0, the no-selection value, so that mark is never selected.
     */
    public final void handleMarkerClick(String markJson) {
        if (TextUtils.isEmpty(markJson)) {
            return;
        }
        try {
            int markId = new JSONObject(markJson).optInt("id", 0);
            notifyMarkerTapped(markId);
            refreshPendingSelections();
            if (this.selectedMarkId == markId) {
                this.selectedMarkId = 0;
            } else {
                refreshMarkerIcon(1, markJson);
                this.selectedMarkJsons.put(Integer.valueOf(markId), markJson);
                this.selectedMarkId = markId;
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * Sends {"params":{"handle":id},"eventName":"markAnnotationViewTap"} as a string to every JS
     * callback registered under that event name; with no callback registered, nothing is sent.
     */
    public final void notifyMarkerTapped(int markId) {
        JSONObject event = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("handle", markId);
            event.put("params", params);
            event.put("eventName", "markAnnotationViewTap");
            List<JsFunctionCallback> callbacks = (List<JsFunctionCallback>) MapEngineManager.getInstance().getCallbacks().get("markAnnotationViewTap");
            if (callbacks != null && !callbacks.isEmpty()) {
                for (JsFunctionCallback jsFunctionCallback : callbacks) {
                    jsFunctionCallback.callback(event.toString());
                }
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * Puts every stored selection back to its normal icon (mode 2), then forgets all of them;
     * selectedMarkId is left for the caller to set.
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
     * only ids already on the map and skips the rest. contextId is the Ajx context used to load icons.
     */
    public final void addMarks(int mode, String marksJson, long contextId) {
        Marker marker;
        MapConfig config = MapConfig.parse(marksJson);
        // A missing config or an empty mark list changes nothing, the zoom included.
        if (config == null || config.marks == null || config.marks.size() < 1) {
            return;
        }
        for (String markJson : config.marks) {
            MarkerData mark = MarkerData.parse(markJson);
            if (mark == null) {
                continue;
            }
            // The JSON is recorded before the mode 2 lookup, so an id that is not on the map still
            // has its JSON stored.
            this.markerJsons.put(Integer.valueOf(mark.id), markJson);
            MarkerOptions markerOptions = new MarkerOptions();
            if (mode == 2) {
                // Mode 2 edits the stored options in place; null here means the id was never
                // added, and the mark is skipped below.
                markerOptions = this.markerOptions.get(Integer.valueOf(mark.id));
                marker = this.markers.get(Integer.valueOf(mark.id));
            } else {
                marker = null;
            }
            if (markerOptions == null) {
                continue;
            }
            // An empty icon name or a failed load keeps the current icon: the default for a new
            // marker, or the existing one for an update.
            if (!TextUtils.isEmpty(mark.icon)) {
                Bitmap iconBitmap = loadBitmap(contextId, mark.icon);
                if (iconBitmap != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
                }
            }
            // With playAnime the marker starts 0.005 degrees of latitude north of its target, and
            // the animation below slides it back; for example, latitude 30.000 starts at 30.005.
            LatLng latLng = config.playAnime ? new LatLng(mark.latitude + 0.005d, mark.longitude) : new LatLng(mark.latitude, mark.longitude);
            markerOptions.anchor(mark.anchorX, mark.anchorY);
            markerOptions.position(latLng);
            markerOptions.snippet(mark.snippet);
            markerOptions.zIndex(mark.zIndex);
            if (mode == 1) {
                // Re-adding an id destroys the old marker and drops its options first, so each id
                // maps to at most one marker.
                if (this.markers.containsKey(Integer.valueOf(mark.id))) {
                    Marker oldMarker = this.markers.remove(Integer.valueOf(mark.id));
                    if (oldMarker != null) {
                        oldMarker.destroy();
                        this.markerOptions.remove(Integer.valueOf(mark.id));
                    }
                }
                Marker newMarker = MapEngineManager.getInstance().getAMap().addMarker(markerOptions);
                this.markerOptions.put(Integer.valueOf(mark.id), markerOptions);
                this.markers.put(Integer.valueOf(mark.id), newMarker);
                marker = newMarker;
            } else if (marker != null) {
                marker.setMarkerOptions(markerOptions);
            }
            // The marker moves to its true coordinates over 300 ms at constant speed; without
            // playAnime no offset was applied, so no animation is needed.
            if (config.playAnime && marker != null) {
                TranslateAnimation translateAnimation = new TranslateAnimation(new LatLng(mark.latitude, mark.longitude));
                translateAnimation.setDuration(300L);
                translateAnimation.setInterpolator(new LinearInterpolator());
                marker.setAnimation(translateAnimation);
                marker.startAnimation();
            }
        }
        // Zoom is applied once, after all marks, and only for a positive level.
        if (config.zoomLevel > 0) {
            MapEngineManager.getInstance().getAMap().moveCamera(CameraUpdateFactory.zoomTo(config.zoomLevel));
        }
    }

    /**
     * Mode 1 shows the selected icon and mode 2 the normal one. Any other mode, an empty icon name
     * or a failed load keeps the current icon, while anchor, unshifted position, snippet and
     * z-index are still re-applied. Ids that lack either options or a marker are ignored.
     */
    public final void refreshMarkerIcon(int mode, String markJson) {
        if (TextUtils.isEmpty(markJson)) {
            return;
        }
        MarkerData mark = MarkerData.parse(markJson);
        if (mark == null) {
            return;
        }
        MarkerOptions markerOptions = this.markerOptions.get(Integer.valueOf(mark.id));
        Marker marker = this.markers.get(Integer.valueOf(mark.id));
        if (markerOptions == null || marker == null) {
            return;
        }
        Bitmap bitmap = null;
        if (mode == 1) {
            if (!TextUtils.isEmpty(mark.selectedIcon)) {
                bitmap = loadBitmap(this.ajxContextId, mark.selectedIcon);
            }
        } else if (mode == 2 && !TextUtils.isEmpty(mark.icon)) {
            bitmap = loadBitmap(this.ajxContextId, mark.icon);
        }
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markerOptions.anchor(mark.anchorX, mark.anchorY);
        markerOptions.position(new LatLng(mark.latitude, mark.longitude));
        // Stores the whole mark JSON as the snippet, so a later tap can read the id back.
        markerOptions.snippet(markJson);
        markerOptions.zIndex(mark.zIndex);
        marker.setMarkerOptions(markerOptions);
    }

    /**
     * null removes every overlay and all ranges; a non-empty array removes just the listed ids. An
     * empty array, or having no overlays at all, does nothing.
     */
    public void removeTileOverlays(int[] overlayIds) {
        if (this.tileOverlays.size() < 1) {
            return;
        }
        if (overlayIds == null) {
            // Removing entries while iterating works because ConcurrentHashMap iterators are
            // weakly consistent and do not throw ConcurrentModificationException.
            for (Integer overlayId : this.tileOverlays.keySet()) {
                removeTileOverlay(overlayId.intValue());
            }
            this.heatmapRanges.clear();
        }
        if (overlayIds != null && overlayIds.length > 0) {
            for (int overlayId : overlayIds) {
                removeTileOverlay(overlayId);
                this.heatmapRanges.remove(Integer.valueOf(overlayId));
            }
        }
    }

    public final void removeTileOverlay(int overlayId) {
        TileOverlay overlay = this.tileOverlays.remove(Integer.valueOf(overlayId));
        if (overlay != null) {
            overlay.remove();
        }
    }

    /**
     * Op 3 removes the listed marks, or clears everything when marksJson is empty. Ops 1 and 2 go to
     * addMarks, and other ops are ignored. The context id is stored before anything else because
     * later icon reloads use it.
     */
    public void handleOperation(long contextId, String marksJson, int op) {
        this.ajxContextId = contextId;
        if (op == 3) {
            if (TextUtils.isEmpty(marksJson)) {
                clearAll();
                return;
            } else {
                removeMarks(marksJson);
                return;
            }
        }
        if (TextUtils.isEmpty(marksJson)) {
            return;
        }
        if (op == 1 || op == 2) {
            addMarks(op, marksJson, contextId);
        }
    }

    public final Bitmap loadBitmap(long contextId, String path) {
        IAjxContext ajxContext = Ajx.getInstance().getAjxContext(contextId);
        if (path.startsWith("path://") && ajxContext != null) {
            return AjxImageLoader.loadBitmapFromContext(ajxContext, path);
        }
        if (path.startsWith("file://")) {
            return BitmapFactory.decodeFile(path.replace("file://", "/"));
        }
        return null;
    }

    /**
     * Expects {"marks":[{"id":n},...]}. For each entry the selection is cleared, the marker is
     * destroyed, and its options and JSON are dropped. Entries that are not objects are skipped,
     * and a missing id reads as 0. Malformed JSON is logged and removes nothing.
     */
    public final void removeMarks(String marksJson) {
        Marker marker;
        try {
            JSONArray marks = new JSONObject(marksJson).optJSONArray("marks");
            if (marks == null || marks.length() < 1) {
                return;
            }
            for (int i = 0; i < marks.length(); i++) {
                JSONObject mark = marks.optJSONObject(i);
                if (mark != null) {
                    int markId = mark.optInt("id", 0);
                    clearSelectedMark(markId);
                    if (this.markers.containsKey(Integer.valueOf(markId)) && (marker = this.markers.remove(Integer.valueOf(markId))) != null) {
                        marker.destroy();
                    }
                    this.markerOptions.remove(Integer.valueOf(markId));
                    this.markerJsons.remove(Integer.valueOf(markId));
                }
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * Destroys every marker and empties all marker maps and the selection state; tile overlays and
     * heatmapRanges are left as they are.
     */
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
     * Reads {"id":n,"selectedState":bool} and applies it to the stored JSON of mark n; an unknown
     * id yields null, which updateSelectedMark ignores.
     */
    public void updateTileOverlaySelection(String selectionJson) {
        if (TextUtils.isEmpty(selectionJson) || this.markerJsons.isEmpty()) {
            return;
        }
        try {
            JSONObject selection = new JSONObject(selectionJson);
            updateSelectedMark(this.markerJsons.get(Integer.valueOf(selection.optInt("id"))), selection.optBoolean("selectedState"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selecting needs a selectedIcon and deselecting needs an icon; without one, the selection
     * state is untouched and only anchor, position, snippet and z-index are re-applied.
     * Deselecting clears every stored selection, not just this mark, and the state changes even
     * when the icon fails to load.
     */
    public final void updateSelectedMark(String markJson, boolean selected) {
        if (TextUtils.isEmpty(markJson) || this.markerOptions.isEmpty() || this.markers.isEmpty()) {
            return;
        }
        MarkerData mark = MarkerData.parse(markJson);
        if (mark == null) {
            return;
        }
        MarkerOptions markerOptions = this.markerOptions.get(Integer.valueOf(mark.id));
        Marker marker = this.markers.get(Integer.valueOf(mark.id));
        if (markerOptions == null || marker == null) {
            return;
        }
        Bitmap bitmap = null;
        if (selected && !TextUtils.isEmpty(mark.selectedIcon)) {
            bitmap = loadBitmap(this.ajxContextId, mark.selectedIcon);
            this.selectedMarkJsons.put(Integer.valueOf(mark.id), markJson);
            this.selectedMarkId = mark.id;
        } else if (!selected && !TextUtils.isEmpty(mark.icon)) {
            bitmap = loadBitmap(this.ajxContextId, mark.icon);
            this.selectedMarkId = 0;
            this.selectedMarkJsons.clear();
        }
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markerOptions.anchor(mark.anchorX, mark.anchorY);
        markerOptions.position(new LatLng(mark.latitude, mark.longitude));
        markerOptions.snippet(markJson);
        markerOptions.zIndex(mark.zIndex);
        marker.setMarkerOptions(markerOptions);
    }

    public final void clearSelectedMark(int markId) {
        // selectedMarkId resets only if this id was among the stored selections.
        if (this.selectedMarkJsons.remove(Integer.valueOf(markId)) != null) {
            this.selectedMarkId = 0;
        }
    }

    public final void loadTileOverlayConfig() {
        JSONObject tileOverlayConfig = getTileOverlayConfig();
        // Without a config section the previous values stay, which starts as enabled with no
        // limit.
        if (tileOverlayConfig == null) {
            return;
        }
        this.tileOverlayDisabled = tileOverlayConfig.optBoolean("tileOverlayUnable", false);
        this.tileOverlayPointLimit = tileOverlayConfig.optInt("tileOverlayPointLimitNum", 0);
    }

    public final void reportPointLimitExceeded(int pointCount, int overlayId) {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("count", pointCount);
            eventParams.put("handle", overlayId);
        } catch (JSONException unused) {
        }
        // For example, 6000 points on overlay 3 are reported as count 6000 and handle 3.
        Analytics.trackEvent("native", "tileOverlayPointOverStepLimit", eventParams.toString());
    }

    public static JSONObject getTileOverlayConfig() {
        try {
            // Any failure, such as a malformed cloud string, lands in the catch and yields null,
            // as does a missing COMMON section.
            JSONObject commonConfig = new JSONObject(ServiceLocator.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", "")).optJSONObject("COMMON");
            if (commonConfig == null) {
                return null;
            }
            return commonConfig.optJSONObject("tileOverlayConfig");
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Adds at most one heatmap per id; an id already present is left unchanged, so it must be
     * removed before it can be replaced. The cloud switch is re-read first, so toggling it takes
     * effect on the next call. Example: with a limit of 5000, 5001 points are reported and nothing
     * is drawn, while 5000 points are drawn.
     */
    public void addTileOverlay2(String heatmapJson) {
        loadTileOverlayConfig();
        if (this.tileOverlayDisabled || TextUtils.isEmpty(heatmapJson)) {
            return;
        }
        HeatmapOptions heatmap = HeatmapOptions.fromJson(heatmapJson);
        if (heatmap == null || heatmap.points == null || heatmap.points.isEmpty() || this.tileOverlays.containsKey(Integer.valueOf(heatmap.id))) {
            return;
        }
        if (this.tileOverlayPointLimit > 0 && heatmap.points.size() > this.tileOverlayPointLimit) {
            reportPointLimitExceeded(heatmap.points.size(), heatmap.id);
            return;
        }
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.weightedData(heatmap.points).radius(heatmap.radius).transparency(heatmap.transparency);
        // A custom gradient is used only when the colours and stops are both non-empty and equal
        // in length; otherwise the builder's default applies.
        if (heatmap.gradientColors.length > 0 && heatmap.gradientValues.length > 0 && heatmap.gradientColors.length == heatmap.gradientValues.length) {
            builder.gradient(new Gradient(heatmap.gradientColors, heatmap.gradientValues));
        }
        float minLevel = (float) heatmap.minLevel;
        float maxLevel = (float) heatmap.maxLevel;
        HeatmapTileProvider provider = builder.build();
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(provider);
        TileOverlay tileOverlay = MapEngineManager.getInstance().getAMap().addTileOverlay(tileOverlayOptions);
        this.tileOverlays.put(Integer.valueOf(heatmap.id), tileOverlay);
        this.heatmapRanges.put(Integer.valueOf(heatmap.id), new float[]{minLevel, maxLevel});
    }
}
