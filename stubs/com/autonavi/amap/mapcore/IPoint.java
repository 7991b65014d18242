// Stand-in for the Amap map engine's IPoint (com.autonavi.amap.mapcore.IPoint): an integer point
// in the engine's map coordinates.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
