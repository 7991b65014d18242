/*
 * Hands out the Random built by SdkAwareFactory's createScheduler; every defaultRandom call goes
 * back to that one factory.
 */
package unnamed;

/** Gives Random.Default the random source of this platform (SdkAwareFactory picks it). */
public final class PlatformDefaults {
    public static final PlatformDefaults INSTANCE = new PlatformDefaults();

    private final AbstractFactory factory = new SdkAwareFactory();

    public Random defaultRandom() {
        return factory.createScheduler();
    }
}
