/*
 * Acts as a CipherBase link whose decrypt hands the bytes straight to a replaceable CryptoStage,
 * which is a DefaultCipherEngine unless the public field is reassigned.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoProcessor extends CipherBase {
    public CryptoStage cipher = new DefaultCipherEngine();

    public CryptoProcessor(CipherBase next) {
        // The next link is only stored by the superclass; decrypt here never forwards to it.
        super(next);
    }

    @Override
    public byte[] decrypt(byte[] val) throws CertificateException, NoSuchAlgorithmException, IOException,BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // The result and every checked exception from process pass through unchanged.
        return cipher.process(val);
    }
}
