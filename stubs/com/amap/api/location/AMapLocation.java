// Stands in for the Amap location SDK's AMapLocation (not served): a platform fix; the platform
// gives no administrative area, so those fields stay empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return 0;
    }
}
