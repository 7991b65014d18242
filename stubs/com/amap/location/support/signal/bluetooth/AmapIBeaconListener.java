// Stand-in for the Amap location SDK's AmapIBeaconListener: gets iBeacon scan results.
package com.amap.location.support.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;

import java.util.List;

public interface AmapIBeaconListener {
    long getInterval();

    void onBluetoothChanged(int type, List<AmapBluetooth> bluetoothList);

    int getBluetoothType();
}
