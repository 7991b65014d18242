// Stand-in for the Amap SDK's MD5 helper (com.autonavi.utils.encrypt, not available here):
// lower-case hex MD5 of bytes, of a file or of a string's UTF-8 bytes.
package com.autonavi.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * The second argument is the SDK's buffer hint; the digest does not depend on it.
     */
    public static String getByteArrayMD5(byte[] data, int bufferHint) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the file's MD5, or "" when it cannot be read
     */
    public static String getFileMD5(java.io.File file) {
        try {
            return getByteArrayMD5(java.nio.file.Files.readAllBytes(file.toPath()), 100);
        } catch (java.io.IOException | RuntimeException e) {
            return "";
        }
    }

    public static String getStringMD5(String text) {
        return getByteArrayMD5(text.getBytes(StandardCharsets.UTF_8), 100);
    }
}
