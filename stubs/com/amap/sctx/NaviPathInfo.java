// Stand-in for the SCTX SDK's NaviPathInfo (com.amap.sctx.NaviPathInfo): one candidate route
// offered for selection.
package com.amap.sctx;

public class NaviPathInfo {
}
