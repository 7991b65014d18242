/*
 * Holds three values of any types plus wall-clock and elapsed-realtime milliseconds read from the
 * platform status at construction.
 */
package unnamed;

import com.amap.location.support.AmapContext;

public class TimestampedHolder<T1, T2, T3> {
    public long wallClockMillis;
    public long elapsedMillis;
    public T1 first;
    public T2 second;
    public T3 third;

    public TimestampedHolder() {
        wallClockMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        elapsedMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

}
