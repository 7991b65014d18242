// Stand-in for the Amap navigation SDK's service area info (com.amap.api.navi.model.AMapServiceAreaInfo).
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
