// Stand-in for the Amap location SDK's AmapBluetoothIBeacon bean: a scanned iBeacon.
package com.amap.location.support.bean.bluetooth;

public class AmapBluetoothIBeacon extends AmapBluetooth {
    public boolean connected;
    public int subDeviceType;
}
