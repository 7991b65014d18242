/*
 * Extends CollectorConfig with a sub-device type, -1 by default, and a 3000 ms timeout that
 * toString does not print.
 */
package unnamed;

public class BluetoothColInfo extends CollectorConfig {
    public int subDeviceType = -1;
    public int timeoutMs = 3000;

    public BluetoothColInfo() {
    }

    @Override
    public String toString() {
        return "AmapBluetoothColInfo{type=" + this.type + ", size=" + this.size + ", subDeviceType=" + this.subDeviceType + '}';
    }
}
