/*
 * Converts the input bytes to a string through ByteUtils, appends "||1", and converts the result
 * back to bytes.
 */
package unnamed;

public final class SuffixSignTransform extends CryptoStage {
    public SuffixSignTransform(CryptoStage stage) {
        super(stage);
    }

    @Override
    public final byte[] doProcess(byte[] input) {
        String base = ByteUtils.bytesToString(input) + "||1";
        return ByteUtils.toBytes(base);
    }
}
