// Stand-in for the Amap location SDK's IcecreamBroadcastListener: receives the host's broadcasts
// of the action it names.
package com.amap.location.support.icecream;

public interface IcecreamBroadcastListener {
    void handleMessage(int what, long param1, long param2, Object object);

    int getAction();
}
