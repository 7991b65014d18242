/*
 * Pair of values stamped at construction with both wall-clock time and elapsed realtime, read from
 * AmapContext's platform status.
 */
package unnamed;

import com.amap.location.support.AmapContext;

public class TimedPair<T1,T2> {
    public T1 first;
    public T2 second;

    public long wallTimeMillis;
    public long elapsedRealtimeMillis;

    public TimedPair() {
        wallTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
    }
}
