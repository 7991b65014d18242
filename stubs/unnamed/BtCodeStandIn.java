// Stand-in for the security module behind BtCodeProvider (a security SDK that is not in the tree
// and can't be had here). It decodes nothing: the packed config asset is ignored, and the app's
// config comes from a setting on this machine instead, the JSON file named by the system
// property "app.config", else the resource "app-config.json" on the class path (the tests' one
// is src/test/resources/app-config.json). The security code it gives requests is empty. Runtime
// data (device ids, crash text, credentials, texts from H5 pages) is encrypted for real with
// AES-GCM under a key that the stand-in makes once and keeps on this machine
// (~/.btcode-standin.key); it is not the module's own cipher.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BtCodeStandIn implements BtCodeProvider {
    public static final String CONFIG_PROPERTY = "app.config";
    public static final String CONFIG_RESOURCE = "app-config.json";

    /**
     * The config set on this machine, or "" when none is set.
     */
    @Override
    public String decodeConfig(String packed) {
        String path = System.getProperty(CONFIG_PROPERTY);
        try (InputStream in = path != null ? new FileInputStream(path)
                : BtCodeStandIn.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE)) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return "";
        }
    }

    @Override
    public String getBtCode() {
        return "";
    }

    @Override
    public String encrypt(String text) {
        return text == null ? null
                : Base64.getEncoder().encodeToString(encryptBytes(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String decrypt(String text) {
        try {
            byte[] plain = decryptBytes(Base64.getDecoder().decode(text));
            return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }

    /**
     * The data sealed under the machine's key: a fresh 12-byte nonce, then the cipher text.
     */
    @Override
    public byte[] encryptBytes(byte[] data) {
        try {
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            return ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the opened data, or null when it was not sealed under the machine's key
     */
    @Override
    public byte[] decryptBytes(byte[] data) {
        if (data == null || data.length < 12 + 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    /**
     * The data's MAC under the machine's key, by the given algorithm (e.g. "HmacSHA256").
     */
    @Override
    public String sign(String data, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key().getEncoded(), algorithm));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nothing in the tree shows what the module's verify answers (a String): it refuses.
     */
    @Override
    public String verify(String data, String algorithm) {
        throw new UnsupportedOperationException("nothing shows what the module's verify answers");
    }

    private static synchronized SecretKeySpec key() throws IOException {
        File file = new File(System.getProperty("user.home"), ".btcode-standin.key");
        if (!file.isFile()) {
            byte[] fresh = new byte[32];
            new SecureRandom().nextBytes(fresh);
            Files.write(file.toPath(), fresh);
        }
        return new SecretKeySpec(Files.readAllBytes(file.toPath()), "AES");
    }
}
