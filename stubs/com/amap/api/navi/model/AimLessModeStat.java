// Stand-in for the Amap navigation SDK's cruise-mode statistics (com.amap.api.navi.model.AimLessModeStat).
package com.amap.api.navi.model;

public class AimLessModeStat {
}
