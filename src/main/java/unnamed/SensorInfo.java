/*
 * Plain holder of a sensor's type, frequency, cache flag and event, with a readable toString for
 * logs.
 */
package unnamed;

public class SensorInfo {

    public int type;
    public int frequency;
    public boolean cached;
    public int event;

    @Override
    public String toString() {
        return "SensorInfo{type='" + type + "', frequecy='"
                + frequency + "', isCache=" + cached + ", event=" + event + "}";
    }
}
