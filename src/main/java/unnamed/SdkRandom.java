/*
 * Supplies RandomSource with the calling thread's ThreadLocalRandom, fetched anew on each getImpl
 * call.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

/** Random bits from the current thread's ThreadLocalRandom. */
public class SdkRandom extends RandomSource {
    @Override
    protected java.util.Random getImpl() {
        return ThreadLocalRandom.current();
    }
}
