/*
 * Static holder that cannot be instantiated; every reader and writer shares the one heartbeat
 * value.
 */
package unnamed;

/** Collector-wide setting shared by every parsed config: the engine heartbeat ("engine_heart"). */
public final class IceGatherColConfig {
    public static int heart;

    private IceGatherColConfig() {
    }
}
