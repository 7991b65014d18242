// Stand-in for the Amap navigation SDK's AMapNaviPathGroup
// (com.amap.api.navi.model.AMapNaviPathGroup): the paths an independent route calculation found.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPathGroup {
    private final List<AMapNaviPath> paths = new ArrayList<>();

    public List<AMapNaviPath> getPaths() {
        return paths;
    }

    public int getPathCount() {
        return paths.size();
    }

    public AMapNaviPath getPath(int index) {
        return paths.get(index);
    }

    public AMapNaviPath getMainPath() {
        return paths.isEmpty() ? null : paths.get(0);
    }
}
