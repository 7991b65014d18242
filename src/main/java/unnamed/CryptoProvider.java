/*
 * Contract for string encryption and decryption that also exposes its IV, its key pair and a
 * listener hook.
 */
package unnamed;

public interface CryptoProvider {
    void setListener(StsCallback stsCallback);

    String encrypt(String data);

    String decrypt(String data);

    String getIv();

    String getPublicKey();

    String getPrivateKey();
}
