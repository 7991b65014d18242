// Stand-in for the Amap navigation SDK's cruise-mode congestion info (com.amap.api.navi.model.AimLessModeCongestionInfo).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
