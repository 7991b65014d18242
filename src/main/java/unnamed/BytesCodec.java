/*
 * A CryptoStage whose processing step returns the result of ByteUtils.convert on the input bytes.
 */
package unnamed;

public final class BytesCodec extends CryptoStage {
    public BytesCodec() {
        super();
    }

    public BytesCodec(CryptoStage cryptoStage) {
        super(cryptoStage);
    }

    @Override
    public final byte[] doProcess(byte[] bytes) {
        return ByteUtils.convert(bytes);
    }
}
