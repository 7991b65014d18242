/*
 * Gives the collector its cloud strategy as a single immutable config text, fixed at construction.
 */
package unnamed;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;

/**
 * The collector's cloud strategy: the pushed "ajx_cloud_alcConfig" text (null when none was
 * pushed).
 */
public class AlcCloudStrategy implements IALCCloudStrategy {
    public final String config;

    public AlcCloudStrategy(String config) {
        this.config = config;
    }
}
