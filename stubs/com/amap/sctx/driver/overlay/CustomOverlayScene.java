// Stand-in for the SCTX SDK's custom overlay scene (com.amap.sctx.driver.overlay.CustomOverlayScene).
package com.amap.sctx.driver.overlay;

public class CustomOverlayScene {
}
