// Stand-in for the Amap search SDK's WalkRouteResult (com.amap.api.services.route.WalkRouteResult):
// only named by route listeners; the stand-in search makes drive routes alone.
package com.amap.api.services.route;

public class WalkRouteResult {
}
