/*
 * Deprecated subclass that passes its request and optional timing arguments straight to the
 * NaviOptionsProvider constructors and adds no behavior.
 */
package unnamed;

@Deprecated
public class LegacyTimedTask extends NaviOptionsProvider {
    public LegacyTimedTask(HttpRequest signalObj) {
        super(signalObj);
    }

    public LegacyTimedTask(HttpRequest signalObj, long firstDelayMs, long intervalMs, boolean disabled) {
        super(signalObj, firstDelayMs, intervalMs, disabled);
    }
}
