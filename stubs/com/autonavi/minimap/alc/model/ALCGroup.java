// Stand-in for the AutoNavi ALC log collector SDK (native, not served): its log-group constants.
package com.autonavi.minimap.alc.model;

public final class ALCGroup {
    /** Every log group. */
    public static final long ALL_GROUP = -1L;

    private ALCGroup() {
    }
}
