/*
 * getSecretKey chooses the key once per process and caches it. encrypt and decrypt take that key
 * as an argument and exchange text as Base64 of the 12-byte IV followed by the GCM ciphertext and
 * its tag. The key store is tried first; any GeneralSecurityException or RuntimeException on that
 * path switches to a key kept in shared preferences. A value decrypts only with the key that
 * encrypted it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.valdevia.global.AMapAppGlobal;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for values kept at rest. The key lives in the Android key store; where the device has
 * none, a random key is kept in the app's private files.
 */
public class CryptoUtils2 {
    private static final String KEY_ALIAS = "kv_store_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static SecretKey secretKey;

    /**
     * The lock is on the class, so threads racing on the first call still settle on one key.
     */
    public static synchronized SecretKey getSecretKey() throws GeneralSecurityException {
        if (secretKey == null) {
            try {
                secretKey = keyStoreKey();
            } catch (GeneralSecurityException | RuntimeException e) {
                secretKey = privateFileKey();
            }
        }
        return secretKey;
    }

    public static String encrypt(SecretKey key, String plainText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is passed, so the cipher creates a random one. getIV reads it back so it can be
        // stored with the text, because GCM must not reuse an IV under one key.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // The layout is the IV, then the ciphertext with the 16-byte tag at its end. A 5-byte
        // plaintext gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(SecretKey key, String cipherText) throws GeneralSecurityException {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first IV_LENGTH bytes are read as the IV and the tag is taken as 128 bits, matching
        // encrypt. A wrong key or altered text fails with AEADBadTagException, and input that is
        // too short or is not Base64 also throws.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKey keyStoreKey() throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            // The Android key store needs load(null) before use. Its IOException is rewrapped so
            // that getSecretKey's fallback catches it.
            keyStore.load(null);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        if (keyStore.containsAlias(KEY_ALIAS)) {
            // Keys here have no password. An existing alias is reused, so values written on
            // earlier runs still decrypt.
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        // generateKey stores the key under KEY_ALIAS in the key store, so the next run finds it
        // through containsAlias.
        return generator.generateKey();
    }

    private static SecretKey privateFileKey() {
        SharedPreferences prefs = AMapAppGlobal.getApplication()
                .getSharedPreferences(KEY_ALIAS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_ALIAS, null);
        byte[] raw;
        if (stored != null) {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        } else {
            raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            // commit writes synchronously, so the key is on disk before anything is encrypted with
            // it. Later runs decode the stored value instead of making a new key.
            prefs.edit().putString(KEY_ALIAS, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        }
        return new SecretKeySpec(raw, "AES");
    }
}
