/*
 * Carries the AppContext it was built with, as a public final field, for the collector's record
 * channel.
 */
package unnamed;

import com.autonavi.jni.alc.inter.IALCRecordNetwork;

/**
 * The collector's channel for single records, for the app whose context it is given.
 */
public class AlcRecordHandler implements IALCRecordNetwork {
    public final AppContext appContext;

    public AlcRecordHandler(AppContext appContext) {
        this.appContext = appContext;
    }
}
