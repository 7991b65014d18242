/*
 * Holds one process-wide set of speed view style values: the navigation page writes them through
 * the setters, and the view reads them back through the getters of the same instance. Nothing here
 * parses or checks a value; colours and image paths are kept as the strings given, so a bad value
 * only shows up where it is drawn. Until set, every string is null and sectionOffset is 0, and
 * each set overwrites the value for every reader.
 */
package unnamed;

/**
 * The speed view's style as the navigation page set it (SpeedViewProperty): images, colours and
 * the height of the section area.
 */
public final class SpeedViewStyle {
    /**
     * Created when the class loads; with the private constructor, this is the only instance, so
     * all readers and writers share it.
     */
    private static final SpeedViewStyle INSTANCE = new SpeedViewStyle();

    private String bgImagePath;
    private String color;
    private String overSpeedColor;
    private String overSpeedImagePath;
    private String overSpeedIntervalImagePath;
    private String intervalBgColor;
    private String intervalOverSpeedBgColor;
    private String intervalImagePath;
    /**
     * A plain int with no range check; it keeps the last value given, and is 0 before any set.
     */
    private int sectionOffset;

    private SpeedViewStyle() {
    }

    public static SpeedViewStyle getInstance() {
        return INSTANCE;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getOverSpeedColor() {
        return overSpeedColor;
    }

    public void setOverSpeedColor(String overSpeedColor) {
        this.overSpeedColor = overSpeedColor;
    }

    public String getOverSpeedImagePath() {
        return overSpeedImagePath;
    }

    public void setOverSpeedImagePath(String overSpeedImagePath) {
        this.overSpeedImagePath = overSpeedImagePath;
    }

    public String getOverSpeedIntervalImagePath() {
        return overSpeedIntervalImagePath;
    }

    public void setOverSpeedIntervalImagePath(String overSpeedIntervalImagePath) {
        this.overSpeedIntervalImagePath = overSpeedIntervalImagePath;
    }

    public String getIntervalBgColor() {
        return intervalBgColor;
    }

    public void setIntervalBgColor(String intervalBgColor) {
        this.intervalBgColor = intervalBgColor;
    }

    public String getIntervalOverSpeedBgColor() {
        return intervalOverSpeedBgColor;
    }

    public void setIntervalOverSpeedBgColor(String intervalOverSpeedBgColor) {
        this.intervalOverSpeedBgColor = intervalOverSpeedBgColor;
    }

    public String getIntervalImagePath() {
        return intervalImagePath;
    }

    public void setIntervalImagePath(String intervalImagePath) {
        this.intervalImagePath = intervalImagePath;
    }

    public int getSectionOffset() {
        return sectionOffset;
    }

    public void setSectionOffset(int sectionOffset) {
        this.sectionOffset = sectionOffset;
    }
}
