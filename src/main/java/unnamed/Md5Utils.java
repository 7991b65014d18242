/*
 * Computes MD5 digests of strings, char arrays, byte arrays and files, and renders each 16-byte
 * digest as 32 lowercase hex characters. String and char input is encoded to bytes and funnelled
 * into md5OfBytes. md5Hex does its own hashing and uses a digit lookup table. The two file methods
 * stream the file in 1024-byte chunks. Failures inside the hashing methods return null instead of
 * throwing.
 */
package unnamed;

import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {
    
    /**
     * Delegates through md5OfChars, so the string is hashed as its UTF-8 bytes.
     */
    public static String md5OfString(String str) {
        return md5OfChars(str.toCharArray());
    }
    
    /**
     * The chars are encoded as UTF-8 before hashing, so every char keeps all of its bits. A null
     * str throws before anything is caught.
     */
    public static String md5OfChars(char[] chars) {
        byte[] encrypt = new String(chars).getBytes(Charset.forName("UTF-8"));
        return md5OfBytes(encrypt);
    }
    
    public static String md5OfBytes(byte[] bytes) {
        String result = null;
        try {
            // If MD5 is unavailable, or any other exception occurs, null is returned silently,
            // with nothing logged as the other methods do.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                // Masking turns the signed byte into 0..255; for example byte -1 becomes 255 and
                // prints as ff rather than ffffffff.
                int value = md[i] & 0xFF;
                // toHexString drops leading zeros, so values below 16 get a 0 first: 10 prints as
                // 0a, keeping two characters per byte.
                if (value < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            result = sb.toString();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
    
    public static String md5Hex(String source) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5Str = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, not UTF-8, so for non-ASCII text the
            // result can differ from md5OfString.
            msgDigest.update(source.getBytes());
            byte[] bytes = msgDigest.digest();
            // An MD5 digest is 16 bytes, two hex characters each.
            char[] resultHexDigits = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = bytes[i];
                // The byte is sign-extended to int before the shift, and & 0xf keeps only the high
                // nibble. For example, byte 0xF0 (-16) gives f here and 0 on the next line, so it
                // prints as f0.
                resultHexDigits[k++] = hexDigits[byte0 >>> 4 & 0xf];
                resultHexDigits[k++] = hexDigits[byte0 & 0xf];
            }
            md5Str = new String(resultHexDigits);
        } catch (Exception e) {
            // Any exception, including a null source, is logged and null is returned.
            Logger3.logStackTrace(e);
        }
        return md5Str;
    }
    
    public static String md5File(File src) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(src);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks, so the file is never held whole in memory; only the len
            // bytes actually read are fed to the digest.
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            // On success the stream is closed here. The finally block also releases it when
            // opening or reading threw, and a second close of an already closed FileInputStream
            // does nothing.
            fis.close();
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                int value = md[i] & 0xFF;
                if (value < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            result = sb.toString();
        } catch (Throwable e) {
            result = null;
            Logger3.logStackTrace(e);
        } finally {
            IOUtil.closeQuietly(fis);
        }
        return result;
    }
    
    public static String md5FileByPath(String path) {
        String result = null;
        FileInputStream fis = null;
        try {
            // A missing or unreadable path throws FileNotFoundException here, which is logged and
            // gives a null result.
            fis = new FileInputStream(path);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            fis.close();
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                int value = md[i] & 0xFF;
                if (value < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            result = sb.toString();
        } catch (Exception e) {
            result = null;
            Logger3.logStackTrace(e);
        } finally {
            IOUtil.closeQuietly(fis);
        }
        return result;
    }
}
