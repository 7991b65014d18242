/*
 * Returns a RandomSource backed by a ThreadLocal, so each calling thread gets its own
 * java.util.Random, made on first use.
 */
package unnamed;

/** Makes the platform's random source; SdkAwareFactory prefers SdkRandom where the SDK has it. */
public class AbstractFactory {
    public RandomSource createScheduler() {
        return new RandomSource() {
            private final ThreadLocal<java.util.Random> random = ThreadLocal.withInitial(java.util.Random::new);

            @Override
            protected java.util.Random getImpl() {
                return random.get();
            }
        };
    }
}
