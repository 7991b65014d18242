/*
 * Declares the security module's operations: decoding the packed config, supplying the btCode
 * value, encrypting and decrypting strings and byte arrays, and signing and verifying data with a
 * named algorithm. Callers reach an implementation through a service lookup.
 */
package unnamed;

/**
 * The security module's codec, found through ServiceLocator2: it turns the app's packed config
 * asset (assets/app_config) into the config's JSON text.
 */
public interface BtCodeProvider {
    String decodeConfig(String packed);

    /**
     * @return the security module's code that requests send in the btCode header
     */
    String getBtCode();

    /**
     * The security module's own encryption of a text (the crash tool asks for it through
     * CrashInfoProvider.encrypt).
     */
    String encrypt(String text);

    /**
     * The reverse of {@link #encrypt}: "" when the text is not one of the module's.
     */
    String decrypt(String text);

    byte[] encryptBytes(byte[] data);

    byte[] decryptBytes(byte[] data);

    String sign(String data, String algorithm);

    String verify(String data, String algorithm);
}
