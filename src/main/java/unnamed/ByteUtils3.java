/*
 * Static helpers that build byte arrays by joining arrays, packing numbers little-endian, encoding
 * Base64 and drawing random bytes. The random helpers share one lazily created SecureRandom, so
 * callers never construct their own.
 */
package unnamed;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

public class ByteUtils3 {
    static {
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * Sums all lengths first, then copies the first array with Arrays.copyOf padded to the total
     * and appends the rest in order, so {1,2} and {3} give {1,2,3}. With no arguments it returns
     * null, and a null element throws.
     */
    public static byte[] concat(byte[]... inputByteArray) {
        int destLength = 0;
        byte[] destArray = null;
        int destPos = 0;

        for (byte[] array : inputByteArray) {
            destLength += array.length;
        }
        for (byte[] array : inputByteArray) {
            if (destArray == null) {
                destArray = Arrays.copyOf(array, destLength);
                destPos = array.length;
            } else {
                System.arraycopy(array, 0, destArray, destPos, array.length);
                destPos += array.length;
            }
        }

        return destArray;
    }

    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    public static volatile SecureRandom secureRandom;

    public static SecureRandom getSecureRandom() {
        if (secureRandom != null) {
            return secureRandom;
        }

        synchronized (ByteUtils3.class) {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }
        }

        return secureRandom;
    }

    public static String encodeBase64(byte[] encodeByteArray) {
        // NO_PADDING drops trailing '=' characters and NO_WRAP omits line breaks, so the output is
        // one unpadded line.
        return Base64.encodeToString(encodeByteArray, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] randomFourBytes() {
        byte[] oneRandomBytes = new byte[4];
        getSecureRandom().nextBytes(oneRandomBytes);
        return oneRandomBytes;
    }

    public static byte[] randomTwoBytes() {
        byte[] twoRandomBytes = new byte[2];
        getSecureRandom().nextBytes(twoRandomBytes);
        return twoRandomBytes;
    }

    public static byte[] charsToBytes(char char1, char char2) {
        // Keeps only the low 8 bits of each char, so characters above 0xFF lose their upper byte.
        byte[] bytes = new byte[]{
                (byte) (char1 & 0xFF),
                (byte) (char2 & 0xFF)
        };
        return bytes;
    }

    // Little-endian byte order
    public static byte[] longToBytes(long longValInput) {
        int byteLen = 8;
        byte[] bytes = new byte[byteLen];
        // For example 0x0102L yields {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
        bytes[0] = (byte) (longValInput & 0xFF);
        bytes[1] = (byte) ((longValInput >> (1 * 8)) & 0xFF);
        bytes[2] = (byte) ((longValInput >> (2 * 8)) & 0xFF);
        bytes[3] = (byte) ((longValInput >> (3 * 8)) & 0xFF);
        bytes[4] = (byte) ((longValInput >> (4 * 8)) & 0xFF);
        bytes[5] = (byte) ((longValInput >> (5 * 8)) & 0xFF);
        bytes[6] = (byte) ((longValInput >> (6 * 8)) & 0xFF);
        bytes[7] = (byte) ((longValInput >> (7 * 8)) & 0xFF);
        return bytes;
    }

    // Little-endian byte order
    public static byte[] shortToBytes(short shortVal) {
        int byteLen = 2;
        byte[] bytes = new byte[byteLen];
        bytes[0] = (byte) (shortVal & 0xFF);
        bytes[1] = (byte) ((shortVal >> (1 * 8)) & 0xFF);
        return bytes;
    }

    public static byte[] byteToBytes(byte byteVal) {
        return new byte[]{byteVal};
    }
}
