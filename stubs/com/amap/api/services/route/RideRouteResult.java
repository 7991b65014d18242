// Stand-in for the Amap search SDK's RideRouteResult (com.amap.api.services.route.RideRouteResult):
// only named by route listeners; the stand-in search makes drive routes alone.
package com.amap.api.services.route;

public class RideRouteResult {
}
