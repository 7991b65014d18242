/*
 * Manages a group of map point items on an AMap, keyed by item id, and shows or hides them
 * together. When covered is set from the config, items that overlap on screen are thinned so that,
 * among overlapping ones, the item nearest the camera target stays visible. addItem and show rerun
 * that pass with the current camera target; hide, removeAll and removeItem act on the whole group
 * or one item. getChild resolves an overlay id to this layer or to one of its items.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointLayer implements Overlay {
    public AMap map;
    /**
     * Keyed by the id each item reports, so adding a second item with the same id replaces the
     * first in this map.
     */
    public Map<Integer, PointItem> items = new HashMap<>();
    public boolean visible = true;
    public int selfId;
    // 在同一个地点是否不重叠显示,
    // 如果为false, 相同地点的点均显示。
    public boolean covered;
    /**
     * Shared across calls; hideOverlapping sets its origin each time before sorting.
     */
    public DistanceComparator comparator = new DistanceComparator();

    public PointLayer (AMap map, int selfId) {
        this.map = map;
        this.selfId = selfId;
    }

    @Override
    public void hide() {
        for (int id: items.keySet()) {
            setItemVisible(id, false);
        }
        visible = false;
    }

    @Override
    public void show () {
        for (int id: items.keySet()) {
            setItemVisible(id, true);
        }
        visible = true;
        // Needed because the loop above shows every item, including ones that overlap; this pass
        // hides the extras again.
        hideOverlapping(map.getCameraPosition().target);
    }

    public void removeAll() {
        for (int id : items.keySet()) {
            items.get(id).destroy();
        }
        items.clear();
        // Leaves the layer marked hidden, so hideOverlapping returns early until show is called.
        visible = false;
    }

    public List<Integer> getIds() {
        List<Integer> ids = new ArrayList<Integer>();
        ids.addAll(items.keySet());
        return ids;
    }

    public void setItemVisible(int id, boolean visible) {
        PointItem item = items.get(id);
        if (item != null) {
            if (visible) {
                item.show();
            } else {
                item.hide();
            }
        }
    }

    /**
     * 移除并销毁item, 所有与之相关的资源将被释放，
     * @param id item的id
     * @return 是否成功找到并销毁该item。
     */
    public boolean removeItem(int id) {
        PointItem item = items.get(id);
        if (item == null) {
            return false;
        }
        item.destroy();
        items.remove(id);
        return true;
    }

    /**
     * 地图上相隔很近的item, 合并显示, 留下距离中心点最近的一个
     * @param centerLatlng 算法中心的地图坐标
     */
    public void hideOverlapping(LatLng centerLatlng) {
        // 如果不重叠，则都显示, 不需要排除哪个。
        // 如果没有显示, 则不需要排除哪个
        if (covered == false || visible == false || items.size() < 2) {
            return;
        }

        comparator.setOrigin(centerLatlng);
        List<PointItem> list = new ArrayList<PointItem>();
        list.addAll(items.values());
        // Nearest first, so the greedy pass below always keeps the item closest to the center
        // among a set that overlaps it.
        Collections.sort(list, comparator);
        // 按离中心点位置排序

        boolean[] markers = new boolean[list.size()];
        for(int i=0; i<markers.length; i++) {
            markers[i] = true;
        }
        // Greedy thinning: each kept item hides every later item it overlaps; hidden items are
        // skipped as anchors. Example with A, B, C sorted by distance, A overlapping B, B
        // overlapping C, A not overlapping C: B is hidden, and C stays shown because B is never
        // used to test it.
        for (int index = 0; index < list.size() - 1; index++) {
            PointItem item = list.get(index);
            if (markers[index] == false)
                continue;

            for (int child = index + 1; child < list.size(); child++) {
                PointItem child_item = list.get(child);
                if (markers[child] == false)
                    continue;

                if (item.isOverlapping(child_item)) {
                    markers[child] = false;
                }
            }
        }

        // Applies the result to every item, so items hidden by an earlier pass are shown again if
        // they no longer overlap a kept one.
        for (int index = 0; index < markers.length; index++) {
            PointItem item = list.get(index);
            if (markers[index]) {
                item.show();
            } else {
                item.hide();
            }
        }
    }


    public void hideItem(int id) {
        // Unlike removeItem, this takes the item out of the layer and hides it but does not
        // destroy it.
        PointItem item = items.remove(id);
        if (item == null) {
            return;
        }
        item.hide();
    }

    public void resetItem(int id) {
        PointItem item = items.get(id);
        if (item == null) {
            return;
        }
        item.reset();
    }

    public void addItem(PointItem item) {
        // An item already stored under this id is replaced without being hidden or destroyed here.
        items.put(item.getId(), item);
        item.show();
        LatLng center = map.getCameraPosition().target;
        hideOverlapping(center);
    }

    public Overlay getChild(int overlay_id) {
        // The layer's own id maps to the layer; any other id gives the matching item, or null.
        if (selfId == overlay_id) {
            return this;
        }
        return items.get(overlay_id);
    }

    public void parseConfig (String config) {
        try {
            JSONObject obj = new JSONObject(config);
            // Only an exact value of 1 enables covered; on malformed JSON the exception is logged
            // and covered keeps its previous value.
            covered = obj.optInt("covered", 0) == 1 ? true : false;
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public void updateItemStyle(int id, int minIndex, int maxIndex, int selectedIndex) {
        PointItem item = items.get(id);
        if (item == null) {
            return;
        }
        item.updateStyle(minIndex, maxIndex, selectedIndex);
    }

    public void setItemText(int id, String text) {
        PointItem item = items.get(id);
        if (item != null) {
            item.setText(text);
        }
    }

    public int findSelectedId () {
        // HashMap iteration order is not defined, so if several items report selected, which id is
        // returned is not fixed; -1 means none is selected.
        for (PointItem item: items.values()) {
            if (item.isSelected()) {
                return item.getId();
            }
        }
        return -1;
    }

    public class DistanceComparator implements Comparator<PointItem> {
        public LatLng origin;
        public void setOrigin (LatLng _o) {
            origin = _o;
        }

        @Override
        public int compare(PointItem left, PointItem right) {
            // Without an origin all items compare equal, and since Collections.sort is stable the
            // list keeps its previous order.
            if (origin == null) {
                return 0;
            }

            // Null items sort before any real item.
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            LatLng left_latlng = left.getPosition();
            LatLng right_latlng = right.getPosition();

            float left_distance = AMapUtils.calculateLineDistance(left_latlng, origin);
            float right_distance = AMapUtils.calculateLineDistance(right_latlng, origin);
            // Distances are compared exactly, so 10.4 sorts before 10.9.
            return Float.compare(left_distance, right_distance);
        }
    }
}
