/*
 * Holds only the list of sensors; it starts empty, never null, and callers add to it directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Sensor collector settings (type 8): the sensors to sample. */
public class SensorColInfo extends CollectorConfig {
    public List<SensorInfo> sensors = new ArrayList<>();
}
