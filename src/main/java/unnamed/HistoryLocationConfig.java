/*
 * Plain holder of the settings for recent fixes, filled by field name from JSON, with getters and
 * one setter for the count.
 */
package unnamed;

/**
 * How the driver's recent fixes are kept for the script (sctx.configHistoryLocation, read from its
 * JSON by field name): only while enabled, fixes no less accurate than maxAccuracy (m), at least
 * minInterval (ms) apart, optionally no repeat of the last kept point, spanning at most
 * maxTimeSpan (ms) and at most maxCount of them.
 */
public class HistoryLocationConfig {
    private boolean enabled;
    /**
     * This default lets every fix pass the accuracy check until the JSON sets a limit.
     */
    private float maxAccuracy = Float.MAX_VALUE;
    private long minInterval;
    private boolean filterSameLocation;
    /**
     * This default places no limit on the time span.
     */
    private long maxTimeSpan = Long.MAX_VALUE;
    /**
     * 0 unless the JSON or setCount sets it.
     */
    private int maxCount;

    public boolean isEnabled() {
        return enabled;
    }

    public float getMaxAccuracy() {
        return maxAccuracy;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public boolean isFilterSameLocation() {
        return filterSameLocation;
    }

    public long getMaxTimeSpan() {
        return maxTimeSpan;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setCount(int count) {
        maxCount = count;
    }
}
