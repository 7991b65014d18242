/*
 * Manages overlays drawn on an AMap instance. Image overlays sit in an LRU cache keyed by one
 * counter. Point items, point collections, heat layers and polygons are keyed by a second sequence
 * that they share. Each add method parses a JSON options string, registers the new object and
 * returns its id. Later calls look objects up by that id and silently ignore unknown ids. Polygon
 * corner arrays and pixel margins drive fitCameraToBounds. A single heat-map layer, a
 * camera-animation flag, per-id zoom ranges and a navigation overlay scene are also held here.
 * clearAll resets both counters and every store.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图覆盖物管理器
 * 管理所有类型的覆盖物（Ajx、点集合、热力图、多边形）
 * 支持 Ajx 转图片、层级控制、图层自适应
 */
public class OverlayManager {

    // UI 组件
    public CustomOverlayScene overlayScene;
    /**
     * The heat map built by applyHeatMapJson, separate from the HeatLayer entries in heatLayers.
     * It is replaced on each successful apply and set to null by destroyHeatMapLayer.
     */
    public HeatMapLayer heatMapLayer;
    /**
     * Volatile because moveCameraAndWait polls it in a loop while another thread may clear it
     * through setCameraAnimating.
     */
    public volatile boolean cameraAnimating; // 地图动画状态

    // 覆盖物存储
    public LruCache<Integer, IconLoader> cache = new LruCache<>(100);
    /**
     * Ids for image overlays only. They are independent of layerIdSeq, so an image overlay id can
     * equal a layer id. Starting at 0, the first id handed out is 1.
     */
    public final AtomicInteger overlayIdCounter = new AtomicInteger(0);
    /**
     * A plain HashMap filled by setZoomMin and setZoomMax and exposed as the live map by
     * getZoomRanges.
     */
    public Map<Integer, OverlayLevel> zoomRanges = new HashMap<>();

    // 点集合、点、热力图、多边形
    public final Map<Integer, PointLayer> pointCollections = new ConcurrentHashMap<>();
    /**
     * Standalone points from addPoint. A point added to a collection stays here as well, until
     * removePoint or removePointCollection deletes it.
     */
    public final Map<Integer, PointItem> points = new ConcurrentHashMap<>();
    public final Map<Integer, HeatLayer> heatLayers = new ConcurrentHashMap<>();
    public final Map<Integer, PolygonLayer> polygonLayers = new ConcurrentHashMap<>();
    /**
     * Shared by point collections, points, heat layers and polygons, so an id is unique across
     * those four maps until clearAll sets it back to 0.
     */
    public AtomicInteger layerIdSeq = new AtomicInteger(0);

    // 地图边界填充
    public volatile int marginLeft = 0;
    /**
     * Margins are held in pixels, converted in setPaddingFromJson and read by fitCameraToBounds.
     */
    public volatile int marginRight = 0;
    public volatile int marginTop = 0;
    public volatile int marginBottom = 0;

    // 多边形边界
    public Map<Integer, LatLng[]> layerBounds = new ConcurrentHashMap<>();

    // ==================== Ajx覆盖物转换 ====================

    /**
     * 将 Ajx 组件转换为图片覆盖物
     * @param ctx Ajx 上下文
     * @param imageUrl 图片 URL
     * @param alpha 透明度
     * @param snapshotNodeId 快照节点 ID
     * @param optionsJson 配置 JSON
     * @return 覆盖物 ID
     */
    public int addOverlay(IAjxContext ctx, String imageUrl, double alpha, String snapshotNodeId, String optionsJson) {
        // The counter advances even when the options fail to parse, so a returned id may have no
        // cache entry.
        overlayIdCounter.incrementAndGet();
        // The overlay is treated as opaque only when alpha is exactly 1.0; 0.99 counts as
        // translucent.
        IconLoader overlay = new IconLoader(imageUrl, alpha == 1.0D, overlayIdCounter.get());

        // Only overlays whose options parse are cached, so only they can be found by id or
        // released through releaseCache.
        if (overlay.parseOptions(optionsJson)) {
            cache.put(overlayIdCounter.get(), overlay);
        }

        // 加载快照源
        if (!TextUtils.isEmpty(snapshotNodeId) && !snapshotNodeId.contains("png")) {
            // A snapshot is taken only for a non-empty node id that does not contain "png".
            overlay.setSnapshotSource(ctx, ctx.getJsContext().snapShotFromNodeID(snapshotNodeId));
        }

        // Returns the counter value whether or not the overlay was cached.
        return overlayIdCounter.get();
    }

    /**
     * 释放指定覆盖物缓存
     * @param id 覆盖物 ID
     */
    public void releaseCache(int id) {
        // An unknown or already evicted id is a no-op. For a cached entry the icon is recycled
        // before the entry is dropped.
        IconLoader overlay = cache.get(id);
        if (overlay != null) {
            overlay.recycleIcon();
            cache.remove(id);
        }
    }

    // ==================== 图层自适应 ====================

    /**
     * 设置图层边距
     * @param paddingJson 边距 JSON 配置
     */
    public void setPaddingFromJson(AMap map, String paddingJson) {
        // With null padding all four margins go back to zero. Malformed JSON is logged and leaves
        // the previous margins as they were. Missing keys read as 0.
        if (paddingJson != null) {
            try {
                JSONObject paddingObj = new JSONObject(paddingJson);
                this.marginLeft = DimensionUtils.standardUnitToPixel(paddingObj.optInt("marginLeft"));
                this.marginTop = DimensionUtils.standardUnitToPixel(paddingObj.optInt("marginTop"));
                this.marginRight = DimensionUtils.standardUnitToPixel(paddingObj.optInt("marginRight"));
                this.marginBottom = DimensionUtils.standardUnitToPixel(paddingObj.optInt("marginBottom"));
            } catch (JSONException e) {
                Logger3.logStackTrace(e);
            }
        } else {
            this.marginLeft = 0;
            this.marginTop = 0;
            this.marginRight = 0;
            this.marginBottom = 0;
        }
        // The camera is refit in every case, including after a parse failure, so new margins take
        // effect at once.
        this.fitCameraToBounds(map);
    }

    /**
     * 根据所有多边形边界调整相机视野
     */
    public void fitCameraToBounds(AMap map) {
        // With no polygon bounds registered the camera is left alone.
        if (!layerBounds.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Every corner of every polygon goes into one builder, so the view covers the union.
            // Example: polygons spanning latitudes 30–31 and 32–33 give a box from 30 to 33.
            for (LatLng[] bounds : layerBounds.values()) {
                for (LatLng latLng : bounds) {
                    builder.include(latLng);
                }
            }
            // The SDK call takes the margins in the order left, right, top, bottom.
            map.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(
                            builder.build(),
                            this.marginLeft,
                            this.marginRight,
                            this.marginTop,
                            this.marginBottom
                    )
            );
        }
    }

    // ==================== 清理方法 ====================

    /**
     * 清除所有覆盖物
     */
    public synchronized void clearAll() {
        cache.evictAll();
        // Image overlay ids restart at 1 after a clear. The single heat map and the overlay scene
        // are not touched here; destroyHeatMapLayer and removeOverlayScene handle them.
        overlayIdCounter.set(0);
        zoomRanges.clear();
        // This must run before the layer maps are cleared, because it iterates them to release
        // their map objects.
        this.releaseAllLayers();
        pointCollections.clear();
        points.clear();
        heatLayers.clear();
        polygonLayers.clear();
        layerIdSeq.set(0);
        layerBounds.clear();
    }

    /**
     * 释放所有图层资源
     */
    public final void releaseAllLayers() {
        // Releases map objects only. The maps keep their entries, and standalone points are not
        // released individually.
        for (PointLayer layer : pointCollections.values()) {
            layer.removeAll();
        }

        for (HeatLayer layer : heatLayers.values()) {
            layer.release();
        }

        for (PolygonLayer layer : polygonLayers.values()) {
            layer.release();
        }
    }

    // ==================== 点集合管理 ====================

    /**
     * 添加点集合
     * @param map 地图实例
     * @param optionsJson 配置 JSON
     * @return 点集合 ID
     */
    public int addPointCollection(AMap map, String optionsJson) {
        // The parseConfig result is ignored, so a collection is always registered and its id
        // returned.
        layerIdSeq.incrementAndGet();
        PointLayer layer = new PointLayer(map, layerIdSeq.get());
        layer.parseConfig(optionsJson);
        pointCollections.put(layerIdSeq.get(), layer);
        return layerIdSeq.get();
    }

    /**
     * 添加图标到集合
     */
    public void addPointToCollection(int collectionId, int pointId) {
        // Both ids must already exist. A point has to be created with addPoint before it can join
        // a collection.
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;

        PointItem point = points.get(pointId);
        if (point != null) {
            layer.addItem(point);
        }
    }

    /**
     * 批量添加图标到集合
     */
    public void addPointsToCollection(int collectionId, int[] pointIds) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;

        for (int pointId : pointIds) {
            PointItem point = points.get(pointId);
            if (point != null) {
                layer.addItem(point);
            }
        }
    }

    /**
     * 从集合移除图标
     */
    public void removePointsFromCollection(int collectionId, int[] pointIds) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;

        for (int pointId : pointIds) {
            // Each id is handed to hideItem without checking that the point belongs to the
            // collection.
            layer.hideItem(pointId);
        }
    }

    /**
     * 集合不存在时返回 -1
     */
    public int getCollectionCount(int collectionId) {
        PointLayer layer = pointCollections.get(collectionId);
        // Returns -1 for an unknown collection; otherwise it returns the value from
        // findSelectedId.
        if (layer == null) return -1;
        return layer.findSelectedId();
    }

    /**
     * 移除点集合
     */
    public void removePointCollection(int collectionId) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;

        // The entry is unregistered first. Its item ids are captured before removeAll, so they can
        // still be deleted from points afterwards.
        pointCollections.remove(collectionId);
        List<Integer> pointIds = layer.getIds();
        layer.removeAll();

        // 清理集合中的点
        for (int pointId : pointIds) {
            // Points of the removed collection leave the standalone map as well, so later setPoint
            // calls on those ids do nothing.
            points.remove(pointId);
        }
    }

    /**
     * 更新集合中点的样式
     */
    public void setCollectionProperty(int collectionId, int pointId) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;
        // Delegates to hideItem for the single point id.
        layer.hideItem(pointId);
    }

    /**
     * 设置集合点的可见性
     */
    public void setCollectionVisible(int collectionId, int pointId, int padding) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;
        // The point is visible only when padding is 0; any non-zero value hides it.
        layer.setItemVisible(pointId, padding == 0);
    }

    /**
     * 设置集合点的文本
     */
    public void setCollectionText(int collectionId, int pointId, String text) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;
        layer.setItemText(pointId, text);
    }

    /**
     * 设置集合点的边距
     */
    public void setCollectionPadding(int collectionId, int pointId, String padding) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer != null) {
            try {
                // The padding string is JSON. If it is malformed, the exception is logged and the
                // style stays unchanged.
                JSONObject padObj = new JSONObject(padding);
                // Each of the three style values defaults to -1 when its key is missing.
                layer.updateItemStyle(
                        pointId,
                        padObj.optInt("phih", -1),
                        padObj.optInt("phnh", -1),
                        padObj.optInt("phbh", -1)
                );
            } catch (JSONException e) {
                Logger3.logStackTrace(e);
            }
        }
    }

    public void setCollectionMode(int collectionId, int mode) {
        PointLayer layer = pointCollections.get(collectionId);
        if (layer == null) return;
        // An unknown collection id is ignored; otherwise the mode is passed to resetItem.
        layer.resetItem(mode);
    }

    // ==================== 点覆盖物管理 ====================

    /**
     * 添加点覆盖物
     * @param map 地图实例
     * @param optionsJson 配置 JSON
     * @return 覆盖物 ID
     */
    public int addPoint(AMap map, String optionsJson) {
        // The sequence advances even when parsing fails, so failed calls leave gaps in the ids.
        layerIdSeq.incrementAndGet();
        // The point gets the image overlay cache so it can draw icons produced by addOverlay.
        PointItem point = new PointItem(map, layerIdSeq.get(), cache);
        if (point.parseOptions(optionsJson)) {
            points.put(layerIdSeq.get(), point);
            return layerIdSeq.get();
        }
        // -1 signals that the options did not parse, and nothing was stored.
        return -1;
    }

    /**
     * 移除点覆盖物
     */
    public void removePoint(int pointId) {
        // 尝试从所有集合中移除
        for (PointLayer layer : pointCollections.values()) {
            // The loop stops at the first collection that reports a removal, so a point held by
            // two collections leaves only the first.
            if (layer.removeItem(pointId)) {
                break;
            }
        }
        // The point leaves the standalone map even when no collection held it.
        points.remove(pointId);
    }

    /**
     * 设置点覆盖物的值
     */
    public void setPointValue(int pointId, double value) {
        PointItem point = points.get(pointId);
        if (point != null) {
            point.setValue(value);
        }
    }

    /**
     * 获取点覆盖物的值
     */
    public double getPointValue(int pointId) {
        PointItem point = points.get(pointId);
        if (point != null) {
            return point.getValue();
        }
        // Returns -1.0 for an unknown id, which cannot be told apart from a point whose value is
        // -1.
        return -1.0;
    }

    /**
     * 设置点覆盖物的样式
     */
    public void setPointStyle(int pointId, double scale, double opacity, int grayscale, int fontSize) {
        PointItem point = points.get(pointId);
        if (point != null) {
            point.setStyle(scale, opacity, grayscale, fontSize);
        }
    }

    /**
     * 设置点覆盖物的位置
     */
    public void setPointLatLng(int pointId, double latitude, double longitude) {
        PointItem point = points.get(pointId);
        if (point != null) {
            point.setLatLng(latitude, longitude);
        }
    }

    /**
     * 设置点覆盖物的边界
     */
    public void setPointBounds(int pointId, double minLat, double maxLat, double minLng, double maxLng, int opacity) {
        PointItem point = points.get(pointId);
        if (point != null) {
            // Unknown ids are ignored; the four limits and the opacity go to the point unchanged.
            point.setBounds(minLat, maxLat, minLng, maxLng, opacity);
        }
    }

    /**
     * 获取点覆盖物的位置
     */
    public Object[] getPointPosition(int pointId) {
        PointItem point = points.get(pointId);
        if (point != null) {
            LatLng latLng = point.getPosition();
            // Latitude and longitude, boxed; null is returned for an unknown id.
            return new Object[]{latLng.latitude, latLng.longitude};
        }
        return null;
    }

    // ==================== 热力图管理 ====================

    /**
     * 添加热力图图层
     * @param map 地图实例
     * @param optionsJson 配置 JSON
     * @return 热力图 ID
     */
    public int addHeatLayer(AMap map, String optionsJson) {
        layerIdSeq.incrementAndGet();
        // The layer gets the image overlay cache, as points do.
        HeatLayer heatLayer = new HeatLayer(map, layerIdSeq.get(), cache);
        // When parsing fails, the id is still returned, but no layer is registered under it, so
        // later lookups miss.
        if (heatLayer.parseOptions(optionsJson)) {
            // The layer is shown before it is registered.
            heatLayer.show();
            heatLayers.put(layerIdSeq.get(), heatLayer);
        }
        return layerIdSeq.get();
    }

    /**
     * 移除热力图图层
     */
    public void removeHeatLayer(int heatId) {
        HeatLayer heatLayer = heatLayers.get(heatId);
        if (heatLayer != null) {
            // The map objects are released before the entry is dropped; an unknown id does
            // nothing.
            heatLayer.release();
            heatLayers.remove(heatId);
        }
    }

    /**
     * 设置热力图图层的选项
     */
    public void setHeatLayerOption(int heatId, int option) {
        HeatLayer heatLayer = heatLayers.get(heatId);
        if (heatLayer != null) {
            // An unknown heat layer id is ignored.
            heatLayer.setOption(option);
        }
    }

    /**
     * 获取热力图图层的位置
     */
    public Object[] getHeatPosition(int heatId) {
        HeatLayer heatLayer = heatLayers.get(heatId);
        if (heatLayer != null) {
            double[] latLng = heatLayer.getPosition();
            // Returns the first two entries of the layer's position array, boxed, or null for an
            // unknown id.
            return new Object[]{latLng[0], latLng[1]};
        }
        return null;
    }

    /**
     * 应用 JSON 格式的热力图数据
     * @param map 地图实例
     * @param jsonData JSON 数据
     */
    public void applyHeatMapJson(AMap map, String jsonData) {
        // Options stay null after any JSONException, and that null selects the failure branch
        // below.
        HeatMapLayerOptions options = null;

        try {
            JSONObject json = new JSONObject(jsonData);
            // weight_data and colors are required, because getJSONArray throws when they are
            // missing. Every other key is optional.
            JSONArray weightData = json.getJSONArray("weight_data");
            List<WeightedLatLng> weightPoints = new ArrayList<>();

            // 解析权重数据
            for (int i = 0; i < weightData.length(); ++i) {
                JSONObject point = weightData.getJSONObject(i);
                // A missing latitude or longitude becomes NaN through optDouble, and a missing
                // count becomes 0.
                WeightedLatLng weightedLatLng = new WeightedLatLng(
                        new LatLng(point.optDouble("latitude"), point.optDouble("longitude")),
                        point.optInt("count")
                );
                weightPoints.add(weightedLatLng);
            }

            // -1 means not given, so the SDK default intensity is kept.
            int maxIntensity = json.optInt("max_intensity", -1);
            JSONArray colorsArray = json.getJSONArray("colors");
            int[] colors = new int[colorsArray.length()];
            for (int i = 0; i < colors.length; ++i) {
                // An unparseable colour string throws IllegalArgumentException. That exception is
                // not a JSONException, so it propagates to the caller instead of taking the
                // failure branch.
                colors[i] = Color.parseColor(colorsArray.getString(i));
            }

            float[] startPoints = new float[colors.length];
            JSONArray startPointsArray = json.optJSONArray("start_points");
            // start_points are used only when there is one per colour; otherwise evenly spaced
            // stops are computed.
            if (startPointsArray != null && startPointsArray.length() == colors.length) {
                for (int i = 0; i < startPoints.length; ++i) {
                    startPoints[i] = (float) startPointsArray.getDouble(i);
                }
            } else {
                for (int i = 0; i < startPoints.length; ++i) {
                    // Evenly spaced stops begin at 0. Example: four colours give 0, 0.25, 0.5 and
                    // 0.75, so the last stop stays below 1.
                    startPoints[i] = 1.0F * i / colors.length;
                }
            }

            // Defaults are size 200, gap 0, type 2, zIndex 1 and opacity 0.85. A zoom limit of -1
            // leaves the SDK default.
            int size = json.optInt("size", 200);
            int gap = json.optInt("gap", 0);
            int minZoom = json.optInt("min_zoom", -1);
            int maxZoom = json.optInt("max_zoom", -1);
            int type = json.optInt("type", 2);
            int zIndex = json.optInt("zIndex", 1);
            float opacity = (float) json.optDouble("opacity", 0.85D);

            options = new HeatMapLayerOptions();
            options.weightedData(weightPoints);
            if (maxIntensity != -1) {
                options.maxIntensity(maxIntensity);
            }

            options.gradient(new Gradient(colors, startPoints));
            options.size(size);
            options.gap(gap);
            if (minZoom != -1) {
                options.minZoom(minZoom);
            }
            if (maxZoom != -1) {
                options.maxZoom(maxZoom);
            }

            options.opacity(opacity);
            options.type(type);
            options.zIndex(zIndex);

        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }

        // A failure is reported as an analytics event that carries the raw JSON, and the current
        // heat map is kept.
        if (options == null) {
            Map<String, String> data = new HashMap<>();
            data.put("action", "fail");
            data.put("data", jsonData);
            Analytics.trackEvent("native", "addHeatmap", data);
        } else {
            // The previous layer is destroyed only while it is visible. In every case the
            // reference is then replaced by the new layer.
            if (heatMapLayer != null && heatMapLayer.isVisible()) {
                heatMapLayer.destroy();
            }
            heatMapLayer = map.addHeatMapLayer(options);
        }
    }

    /**
     * 销毁热力图图层
     */
    public void destroyHeatMapLayer() {
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
            heatMapLayer = null;
        }
    }

    /**
     * 查询指定位置的热力值
     * @param locationJson 位置信息 JSON
     * @return 热力值结果 JSON
     */
    public String queryHeatCount(String locationJson) {
        try {
            JSONObject locationObj = new JSONObject(locationJson);
            double latitude = locationObj.getDouble("latitude");
            double longitude = locationObj.getDouble("longitude");
            JSONObject result = new JSONObject();
            int count = 0;

            // The count stays 0 when there is no heat map or no item at that position. Intensity
            // is truncated, so 3.7 becomes 3.
            if (heatMapLayer != null) {
                HeatMapItem heatMapItem = heatMapLayer.getHeatMapItem(new LatLng(latitude, longitude));
                if (heatMapItem != null) {
                    count = (int) heatMapItem.getIntensity();
                }
            }

            result.put("count", count);
            return result.toString();

        } catch (JSONException e) {
            Logger3.logStackTrace(e);
            // A missing or non-numeric latitude or longitude yields an empty string rather than
            // JSON.
            return "";
        }
    }

    // ==================== 多边形管理 ====================

    /**
     * 添加多边形
     * @param map 地图实例
     * @param optionsJson 配置 JSON
     * @return 多边形 ID
     */
    public int addPolygon(AMap map, String optionsJson) {
        layerIdSeq.incrementAndGet();
        PolygonLayer polygon = new PolygonLayer(map, layerIdSeq.get());
        // The parse result is ignored, so the polygon is always shown and registered.
        polygon.parseOptions(optionsJson);
        polygon.show();
        polygonLayers.put(layerIdSeq.get(), polygon);
        // Bounds are recorded, but the camera is not refit here. It moves on setPaddingFromJson,
        // removePolygon or a direct fitCameraToBounds call.
        layerBounds.put(layerIdSeq.get(), polygon.getBounds());
        return layerIdSeq.get();
    }

    /**
     * 移除多边形
     */
    public void removePolygon(AMap map, int polygonId) {
        PolygonLayer polygon = polygonLayers.get(polygonId);
        if (polygon != null) {
            polygon.release();
            polygonLayers.remove(polygonId);
        }
        // The camera is refit only when bounds existed for this id. After removing the last
        // polygon, fitCameraToBounds does nothing, so the camera stays put.
        if (layerBounds.get(polygonId) != null) {
            layerBounds.remove(polygonId);
            this.fitCameraToBounds(map);
        }
    }

    /**
     * 清除所有多边形
     */
    public void clearPolygons() {
        if (!polygonLayers.isEmpty()) {
            // Removing entries while iterating is allowed by the ConcurrentHashMap key set, whose
            // iterator does not fail on concurrent change.
            for (Integer polygonId : polygonLayers.keySet()) {
                PolygonLayer polygon = polygonLayers.get(polygonId);
                if (polygon != null) {
                    polygon.release();
                    polygonLayers.remove(polygonId);
                }
            }
        }
        // Bounds are cleared, but the camera is not moved.
        layerBounds.clear();
    }

    // ==================== 地图控制 ====================

    /**
     * 移动地图相机到指定位置
     * @param latitude 纬度
     * @param longitude 经度
     * @param zoom 缩放级别（负值表示不改变缩放）
     */
    public void moveCameraTo(AMap map, double latitude, double longitude, float zoom) {
        // A negative zoom keeps the current zoom level. A zoom of 0 is applied as a real level.
        if (zoom < 0.0F) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    public boolean isCameraAnimating() {
        return cameraAnimating;
    }

    public void setCameraAnimating(boolean cameraAnimating) {
        this.cameraAnimating = cameraAnimating;
    }

    // ==================== 位置服务 ====================

    /**
     * 移动地图相机到指定位置（带动画）
     * @param longitude 经度
     * @param latitude 纬度
     */
    public void animateToLatLng(AMap map, double longitude, double latitude) {
        // Sets the flag, but nothing in this method clears it, and no finish callback is passed.
        // The flag stays set until setCameraAnimating(false) is called.
        cameraAnimating = true;
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)), null);
    }

    /**
     * 移动地图相机到指定位置（同步方式，等待动画完成）
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void moveCameraAndWait(AMap map, double latitude, double longitude) {
        double currentLatitude = map.getCameraPosition().target.latitude;
        double currentLongitude = map.getCameraPosition().target.longitude;

        // 检查是否真的需要移动
        boolean shouldMove = !(Math.abs(currentLatitude - latitude) < 1.0E-6D &&
                Math.abs(currentLongitude - longitude) < 1.0E-6D);

        // The move is skipped when both coordinates differ from the camera target by less than
        // 1e-6 degrees.
        if (shouldMove) {
            cameraAnimating = true;
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));

            // Blocks the calling thread for up to 20 polls of 5 ms, about 100 ms, and stops early
            // once another thread clears the flag.
            int waitCount = 0;
            while (waitCount++ < 20) {
                try {
                    Thread.sleep(5L);
                    if (!cameraAnimating) {
                        break;
                    }
                } catch (InterruptedException e) {
                    Logger3.logStackTrace(e);
                    // Re-setting the interrupt status makes each later sleep throw at once, so the
                    // remaining polls finish quickly.
                    Thread.currentThread().interrupt();
                }
            }
            // Cleared whether the wait ended early or timed out.
            cameraAnimating = false;
        }
    }

    /**
     * 获取当前位置并移动相机到该位置
     * @param zoomLevel 缩放级别
     */
    public void moveToCurrentLocation(AMap map, float zoomLevel) {
        LocationService locationService = ServiceLocator.getService(LocationService.class);
        // If no last known location exists, the camera does not move.
        Location currentLocation = locationService.getLastLocation(false);
        if (currentLocation != null) {
            this.moveCameraTo(map, currentLocation.getLatitude(), currentLocation.getLongitude(), zoomLevel);
        }
    }

    /**
     * 设置覆盖层的缩放最大值
     * @param id 图层 ID
     * @param max 最大缩放级别
     */
    public void setZoomMax(int id, double max) {
        if (zoomRanges == null) {
            zoomRanges = new HashMap<>();
        }
        OverlayLevel level = zoomRanges.get(id);
        if (level == null) {
            // Double.MIN_VALUE is the smallest positive double, not a negative number, so the
            // default lower bound sits just above 0.
            level = new OverlayLevel(Double.MIN_VALUE, max); // min 取 Double.MIN_VALUE
            zoomRanges.put(id, level);
        } else {
            // An existing entry keeps its min. Example: setZoomMin(5, 3) then setZoomMax(5, 18)
            // gives id 5 the range 3 to 18.
            level.maxZoom = max; // 只改max
        }
    }

    public Map<Integer, OverlayLevel> getZoomRanges() {
        // Returns the live map, so changes made by the caller affect this manager.
        return zoomRanges;
    }


    /**
     * 设置覆盖层的缩放最小值
     * @param id 图层 ID
     * @param min 最小缩放级别
     */
    public void setZoomMin(int id, double min) {
        if (zoomRanges == null) {
            zoomRanges = new HashMap<>();
        }
        OverlayLevel level = zoomRanges.get(id);
        if (level == null) {
            // A new entry has no upper bound until setZoomMax sets one.
            level = new OverlayLevel(min, Double.MAX_VALUE); // min, 无限大
            zoomRanges.put(id, level);
        } else {
            level.minZoom = min;
        }
    }



    /**
     * 将坐标分发给所有点集合
     * @param latLng 坐标位置
     */
    public void dispatchLatLng(LatLng latLng) {
        for (PointLayer layer : pointCollections.values()) {
            // Every collection gets the same coordinate.
            layer.hideOverlapping(latLng);
        }
    }

    // ==================== 通用覆盖物查找 ====================

    /**
     * 根据 ID 查找覆盖物图层
     * @param layerId 图层 ID
     * @return 覆盖物图层
     */
    public Overlay findLayer(int layerId) {
        // 在点集合中查找
        PointLayer collection = pointCollections.get(layerId);
        // Search order is collection id, collection children, heat layer id, heat layer children,
        // then polygon id. The first match wins, and null is returned when nothing matches.
        // Standalone points are found only through a collection.
        if (collection != null) {
            return collection;
        }

        // 在点集合中查找子项
        for (PointLayer layer : pointCollections.values()) {
            Overlay overlay = layer.getChild(layerId);
            if (overlay != null) {
                return overlay;
            }
        }

        // 在热力图中查找
        HeatLayer heatLayer = heatLayers.get(layerId);
        if (heatLayer != null) {
            return heatLayer;
        }

        // 在热力图中查找子项
        for (HeatLayer layer : heatLayers.values()) {
            Overlay overlay = layer.findOverlay(layerId);
            if (overlay != null) {
                return overlay;
            }
        }

        // 在多边形中查找
        return polygonLayers.get(layerId);
    }

    /**
     * 添加覆盖场景
     * @param sceneName 场景名称
     */
    public void addOverlayScene(String sceneName) {
        // Any current scene is removed first, so an unknown name leaves no scene in place.
        this.removeOverlayScene();
        CustomOverlayScene scene = OverlayScenes.getScene(sceneName);
        if (scene == null) {
            return;
        }
        this.overlayScene = scene;
        SCTXServiceManager.getService(IAMapNaviService.class).addCustomOverlayScene(overlayScene);
    }

    /**
     * 移除覆盖场景
     */
    public void removeOverlayScene() {
        if (overlayScene != null) {
            // The scene is deregistered from the navigation service before the field is cleared.
            SCTXServiceManager.getService(IAMapNaviService.class).removeCustomOverlayScene(overlayScene);
            overlayScene = null;
        }
    }
}
