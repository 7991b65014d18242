/*
 * Collects three option values with defaults and copies them into a new AMapLocationClientOption
 * on each build.
 */
package unnamed;

import com.amap.api.location.AMapLocationClientOption;

/**
 * Builds the location client's options: the locating mode, the interval between fixes (ms) and
 * whether fixes carry an address. Each build gives a new option.
 */
public class LocationOptionBuilder {
    /**
     * The defaults are high-accuracy mode, a fix every 2000 ms, and addresses on.
     */
    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    private long interval = 2000L;
    private boolean needAddress = true;

    public LocationOptionBuilder setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public LocationOptionBuilder setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationOptionBuilder setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption build() {
        // Each call makes a new option, so later setter calls leave options already built
        // unchanged.
        return new AMapLocationClientOption().setLocationMode(locationMode).setInterval(interval).setNeedAddress(needAddress);
    }
}
