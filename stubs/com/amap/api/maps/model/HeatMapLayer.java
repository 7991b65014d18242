// Stand-in for the Amap map SDK's HeatMapLayer (com.amap.api.maps.model.HeatMapLayer), made by
// AMap.addHeatMapLayer. Nothing is drawn; the layer groups its points into square cells of
// options.size metres and answers which cell a position falls in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class HeatMapLayer extends BaseOverlay {
    private static final double METRES_PER_DEGREE = 111320.0;
    private final HeatMapLayerOptions options;

    public HeatMapLayer(AMap map, HeatMapLayerOptions options) {
        super(map, "HeatMapLayer");
        this.options = options;
        setVisible(options.visible);
        setZIndex(options.zIndex);
    }

    /** The cell holding the position with its summed weight; null for an empty cell or once destroyed. */
    public HeatMapItem getHeatMapItem(LatLng position) {
        if (position == null || isRemoved()) {
            return null;
        }
        long[] cell = cellOf(position);
        double intensity = 0;
        int count = 0;
        List<WeightedLatLng> data = options.data;
        for (int i = 0; i < data.size(); i++) {
            long[] other = cellOf(data.get(i).latLng);
            if (other[0] == cell[0] && other[1] == cell[1]) {
                intensity += data.get(i).intensity;
                count++;
            }
        }
        return count == 0 ? null : new HeatMapItem(intensity);
    }

    public void destroy() {
        remove();
    }

    private double cellDegrees() {
        return (options.size > 0 ? options.size : 1f) / METRES_PER_DEGREE;
    }

    private long[] cellOf(LatLng p) {
        double step = cellDegrees();
        return new long[]{(long) Math.floor(p.latitude / step), (long) Math.floor(p.longitude / step)};
    }
}
