/*
 * Collector settings that add a distance (default 100), with a toString listing type, size and
 * distance.
 */
package unnamed;

public class NmeaColInfo2 extends CollectorConfig {
    public int distance = 100;

    @Override
    public String toString() {
        return "NmeaColInfo{" +
                "type=" + type +
                ", size=" + size +
                ", distance='" + distance + '\'' +
                '}';
    }
}
