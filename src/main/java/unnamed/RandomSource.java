/*
 * Turns one int from the backing java.util.Random into the requested number of high bits.
 */
package unnamed;

/** A Random that takes its bits from a java.util.Random. */
public abstract class RandomSource extends Random {
    protected abstract java.util.Random getImpl();

    /**
     * For bitCount 8, nextInt()>>>24 gives 0..255. For 0, >>>32 shifts by nothing, and the mask of
     * 0 clears the result.
     */
    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits of one int; 0 bits give 0.
        return (getImpl().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
