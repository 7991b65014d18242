// Stand-in for the Amap navigation SDK's lane view (com.amap.api.navi.view.DriveWayView): draws the
// lanes of the next junction. The stand-in is a view that draws nothing.
package com.amap.api.navi.view;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapLaneInfo;

public class DriveWayView extends ImageView {
    private AMapLaneInfo laneInfo;

    public DriveWayView(Context context) {
        super(context);
    }

    public void loadDriveWayBitmap(AMapLaneInfo laneInfo) {
        this.laneInfo = laneInfo;
    }
}
