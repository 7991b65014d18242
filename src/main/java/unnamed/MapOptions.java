/*
 * A mutable holder whose setters only assign. Scale and compass are shown by default and zoomLevel
 * starts at 0, so an untouched instance changes no zoom.
 */
package unnamed;

/**
 * Start options for the main map, applied by MapController.setOptions. A zoom level of 0 or less
 * leaves the camera's zoom as it is.
 */
public class MapOptions {
    public boolean scaleVisible = true;
    public boolean compassVisible = true;
    public float zoomLevel;

    public void setScaleVisible(boolean scaleVisible) {
        this.scaleVisible = scaleVisible;
    }

    public void setCompassVisible(boolean compassVisible) {
        this.compassVisible = compassVisible;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
