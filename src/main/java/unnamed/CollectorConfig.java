/*
 * Holds a collector's parsed settings in plain public fields that are filled after construction;
 * unset fields stay 0.
 */
package unnamed;

/**
 * One collector of the ice-gather settings (IceGatherConfig.parseCollectors): its type, how many
 * records it keeps, and its signal flag; the kinds with more settings (NmeaColInfo,
 * BluetoothColInfo, ...) extend it.
 */
public class CollectorConfig {
    public int type;
    public int size;
    public int signal;

    @Override
    public String toString() {
        return "CollectorConfig{type=" + type + ", size=" + size + ", signal=" + signal + '}';
    }
}
