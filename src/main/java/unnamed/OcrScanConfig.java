package unnamed;

public class OcrScanConfig {
    /**
     * Starts empty rather than null, so toString prints '' until an id is assigned.
     */
    public String id = "";
    public boolean autoScan;
    public int top;
    public int left;
    public int width;
    public int height;
    public int paddingTop;
    public int paddingLeft;
    public int paddingBottom;
    public int paddingRight;
    public int type;
    public int count;
    public boolean hiddenMask = false;
    public boolean closeClip = false;
    /**
     * Landscape is the default; the two mask and clip flags default to off.
     */
    public boolean isLandscape = true;
    /** Clip insets of the scanned picture, in pixels (left, top, right, bottom). */
    public int clipLeft;
    public int clipTop;
    public int clipRight;
    public int clipBottom;
    /** The scan frame the mask leaves clear: a rect in the view, in pixels; an empty one has no mask. */
    public int frameLeft;
    public int frameTop;
    public int frameRight;
    public int frameBottom;

    @Override
    public String toString() {
        // The printed label is not the class name; logs show this prefix.
        return "Ajx3OcrScanOptions{" +
                "id='" + id + '\'' +
                ", autoScan=" + autoScan +
                ", top=" + top +
                ", left=" + left +
                ", width=" + width +
                ", height=" + height +
                ", paddingTop=" + paddingTop +
                ", paddingLeft=" + paddingLeft +
                ", paddingBottom=" + paddingBottom +
                ", paddingRight=" + paddingRight +
                ", type=" + type +
                ", count=" + count +
                ", hiddenMask=" + hiddenMask +
                ", closeClip=" + closeClip +
                ", isLandscape=" + isLandscape +
                '}';
    }
}
