// Stand-in for the Amap navigation SDK's lane info of the next junction (com.amap.api.navi.model.AMapLaneInfo).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
