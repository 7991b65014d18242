// Stand-in for the Amap search SDK's BusRouteResult (com.amap.api.services.route.BusRouteResult):
// only named by route listeners; the stand-in search makes drive routes alone.
package com.amap.api.services.route;

public class BusRouteResult {
}
