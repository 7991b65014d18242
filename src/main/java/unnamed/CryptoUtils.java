/*
 * Static shortcuts that look up the BtCodeProvider service through ServiceLocator on every call.
 * Each passes its string or byte array to the service's encrypt, decrypt, sign or verify method
 * and returns that result unchanged. Nothing is cached here.
 */
package unnamed;

public class CryptoUtils {
  public static String encryptString(String raw) {
    return ServiceLocator.getService(BtCodeProvider.class).encrypt(raw);
  }

  public static byte[] encryptBytes(byte[] raw) {
    return ServiceLocator.getService(BtCodeProvider.class).encryptBytes(raw);
  }

  public static String encryptText(String raw) {
    // encryptString and encryptText make the same call, as do decodeString and decryptString.
    return ServiceLocator.getService(BtCodeProvider.class).encrypt(raw);
  }

  public static String decodeString(String raw) {
    return ServiceLocator.getService(BtCodeProvider.class).decrypt(raw);
  }

  public static String decryptString(String raw) {
    return ServiceLocator.getService(BtCodeProvider.class).decrypt(raw);
  }

  public static String sign(String data, String algorithm) {
    return ServiceLocator.getService(BtCodeProvider.class).sign(data, algorithm);
  }

  public static String verify(String data, String algorithm) {
    return ServiceLocator.getService(BtCodeProvider.class).verify(data, algorithm);
  }

  public static byte[] decryptBytes(byte[] data) {
    return ServiceLocator.getService(BtCodeProvider.class).decryptBytes(data);
  }
}
