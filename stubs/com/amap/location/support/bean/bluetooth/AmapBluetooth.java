// Stand-in for the Amap location SDK's AmapBluetooth bean: one device of a Bluetooth scan.
package com.amap.location.support.bean.bluetooth;

public class AmapBluetooth {
}
