// Stand-in for the Amap map SDK's HeatmapTileProvider (com.amap.api.maps.model.HeatmapTileProvider):
// the tiles of a heat map over weighted points, made by its Builder. Nothing is drawn here; the
// provider keeps the points and settings.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider implements TileProvider {
    final List<WeightedLatLng> data;
    final int radius;
    final double transparency;
    final Gradient gradient;

    HeatmapTileProvider(Builder builder) {
        this.data = builder.data;
        this.radius = builder.radius;
        this.transparency = builder.transparency;
        this.gradient = builder.gradient;
    }

    public static class Builder {
        List<WeightedLatLng> data;
        int radius = 12;
        double transparency = 0.6;
        Gradient gradient;

        public Builder weightedData(Collection<WeightedLatLng> data) {
            this.data = new ArrayList<>(data);
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder transparency(double transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        /** Points are required. */
        public HeatmapTileProvider build() {
            if (data == null || data.isEmpty()) {
                throw new IllegalStateException("no weighted data");
            }
            return new HeatmapTileProvider(this);
        }
    }
}
