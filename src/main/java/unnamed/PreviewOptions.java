/*
 * Plain holder; the requested and the actual preview sizes may differ.
 */
package unnamed;

/** The preview size a caller asks for, and the size the camera ended up with (see CameraManager2). */
public class PreviewOptions {
    public int requestedWidth;
    public int requestedHeight;
    public int previewWidth;
    public int previewHeight;
}
