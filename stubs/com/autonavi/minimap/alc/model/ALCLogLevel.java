// Stand-in for the AutoNavi ALC log collector SDK (native, not served): its log-level constants.
package com.autonavi.minimap.alc.model;

public final class ALCLogLevel {
    /** The level the collector records by default (info and above). */
    public static final int DEFAULT_LOG_LEVEL = 4;

    private ALCLogLevel() {
    }
}
