// Stand-in for the Amap map SDK's LocationSource (com.amap.api.maps.LocationSource): what feeds
// fixes to the map's my-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
