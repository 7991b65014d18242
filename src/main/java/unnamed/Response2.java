/*
 * Response whose value and data both return the raw body array itself.
 */
package unnamed;

/**
 * A response whose value is the body bytes.
 */
public class Response2 extends NetResponse<byte[]> {
    @Override
    public byte[] getValue() {
        return body;
    }

    @Override
    public byte[] getData() {
        return body;
    }
}
