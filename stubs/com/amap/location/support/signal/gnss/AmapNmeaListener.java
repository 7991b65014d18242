// Stand-in for the Amap location SDK's AmapNmeaListener: gets GNSS NMEA sentences.
package com.amap.location.support.signal.gnss;

public interface AmapNmeaListener {
    void onNmeaReceived(long timestamp, String message);
}
