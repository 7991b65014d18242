// Stand-in for the SCTX SDK's OnceOverSpeedInfo (com.amap.sctx.OnceOverSpeedInfo): one over-speed
// episode the SDK reports.
package com.amap.sctx;

public class OnceOverSpeedInfo {
}
