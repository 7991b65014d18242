// Stand-in for the Amap map SDK's Gradient (com.amap.api.maps.model.Gradient): heat-map colours
// and the intensity fractions (0..1) where each starts.
package com.amap.api.maps.model;

public class Gradient {
    private final int[] colors;
    private final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        if (colors == null || startPoints == null || colors.length != startPoints.length || colors.length == 0) {
            throw new IllegalArgumentException("colors and startPoints must be non-empty and of equal length");
        }
        this.colors = colors.clone();
        this.startPoints = startPoints.clone();
    }
}
