// Stand-in for the AutoNavi ALC log collector SDK (native, not served): the callback interface
// the app hands to the collector, which decides, from the cloud config, which log groups are recorded and uploaded. The app implements it; the collector
// stand-in (unnamed.AlcLogger) calls nothing on it.
package com.autonavi.jni.alc.inter;

public interface IALCCloudStrategy {
}
