// Stand-in for the Amap location SDK's UpTunnel: the SDK's upload channel of collected data to
// its vendor's servers. Nothing is sent from here; blocks are dropped.
package com.amap.location.support.uptunnel;

public final class UpTunnel {
    private UpTunnel() {
    }

    public static void reportBlockData(int type, byte[] data) {
    }
}
