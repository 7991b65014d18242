/*
 * Converts between strings and bytes with a fixed UTF-8 charset, so the results never depend on
 * the device's default charset.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Text/byte conversions for the crypto pipeline stages (UTF-8).
 */
public class ByteUtils {
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
