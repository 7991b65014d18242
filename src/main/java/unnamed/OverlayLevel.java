/*
 * Holds a mutable zoom range and tests a zoom against it, with both ends inclusive.
 */
package unnamed;

/**
 * Zoom range of one overlay, set through OverlayManager.setZoomMin/setZoomMax; the overlay is
 * shown while the map zoom lies within it, ends included.
 */
public class OverlayLevel {
    public double minZoom;
    public double maxZoom;

    public OverlayLevel(double minZoom, double maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public boolean isVisibleAtZoom(float zoom) {
        // With minZoom 10 and maxZoom 15, zoom 15.0 is visible and 15.5 is not. The float zoom
        // widens to double for the comparison.
        return zoom >= minZoom && zoom <= maxZoom;
    }
}
