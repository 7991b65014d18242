/*
 * Encrypts data with an RSA public key using PKCS#1 v1.5 padding and returns the result as raw
 * bytes or as Base64. The input is split into chunks of at most 117 bytes, each chunk is encrypted
 * separately and the outputs are concatenated. Any exception at any level turns into a null return
 * instead of propagating, so callers must treat null as failure.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static String encrypt(String content, String publicKey) {
        try {
            // getBytes uses the platform default charset, UTF-8 on Android; a null content throws
            // here and returns null.
            return encryptToBase64(content.getBytes(), publicKey);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptToBase64(byte[] data, String publicKey) {
        byte[] encrypted;
        try {
            encrypted = rsaEncrypt(data, publicKey);
            // NO_WRAP keeps the Base64 output on a single line with no line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] rsaEncrypt(byte[] data, String publicKey) {
        ByteArrayOutputStream ass = null;
        try {
            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = factory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init (Cipher.ENCRYPT_MODE, pubKey);
            int len = data.length;
            // 117 is the PKCS#1 v1.5 limit for a 1024-bit key: a 128-byte modulus minus 11 bytes
            // of padding. Larger keys still work but carry only 117 bytes per block.
            int maxBlock = 117;
            ass = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // encrypt block by block, each at most maxBlock bytes
            while (len - offSet > 0) {
                // For 300 input bytes the chunks are 117, 117 and 66, giving three ciphertext
                // blocks of modulus size each. Empty input skips the loop and returns an empty
                // array.
                if (len - offSet > maxBlock) {
                    cache = cipher.doFinal(data, offSet, maxBlock);
                } else {
                    cache = cipher.doFinal(data, offSet, len - offSet);
                }
                ass.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block index rather than added to, so it lands
                // on the next 117-byte boundary.
                offSet = i * maxBlock;

            }

            byte[] bytes = ass.toByteArray();
            return bytes;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (ass != null) {
                    // Closing a ByteArrayOutputStream has no effect; the array was already taken.
                    ass.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
