// Stand-in for the SCTX SDK's WayPointInfo (com.amap.sctx.WayPointInfo): a pickup (type 0) or
// drop-off (type 1) stop of a passenger (user id) on the driver's route. Plain data holder.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class WayPointInfo {
    private final int type;
    private final String userId;
    private final LatLng position;

    public WayPointInfo(int type, String userId, LatLng position) {
        this.type = type;
        this.userId = userId;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public LatLng getPosition() {
        return position;
    }
}
