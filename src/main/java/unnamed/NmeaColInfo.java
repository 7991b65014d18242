/*
 * Collector configuration that adds a comma-separated list of NMEA sentence types (default
 * GSV,RMC) and prints its fields.
 */
package unnamed;

public class NmeaColInfo extends CollectorConfig {

    public String nmea = "GSV,RMC";//格式：RMC,GSV

    public NmeaColInfo() {

    }

    @Override
    public String toString() {
        return "NmeaColInfo{" +
                "type=" + type +
                ", size=" + size +
                ", nmea='" + nmea + '\'' +
                '}';
    }
}
