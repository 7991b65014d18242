/*
 * Contract for an overlay that zoom ranges can switch between shown and hidden.
 */
package unnamed;

/**
 * A map overlay the script addresses by id: point collections and their points, heat layers and
 * polygons. Zoom ranges (OverlayLevel) show or hide it when the camera settles.
 */
public interface Overlay {
    void show();

    void hide();
}
