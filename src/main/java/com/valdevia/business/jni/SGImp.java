/*
 * Exposes encrypt and decrypt from the native library "sg" through a lazily created singleton. The
 * static initializer loads the library when the class is first initialized, which binds the native
 * methods before any instance method can run.
 */
package com.valdevia.business.jni;

import android.text.TextUtils;

public class SGImp {

    private native String encryptData(String data, int appId, int secretKeyId);

    public String encrypt(String data, int appId, int secretKeyId) {
        return encryptData(data, appId, secretKeyId);
    }

    private native String decryptData(String encryptedData);

    public String decrypt(String encryptedData) {
        return decryptData(encryptedData);
    }

    /**
     * Empty or null input returns an empty string; a decrypt result that is empty falls back to
     * the input, so plain text passes through unchanged.
     */
    public String decryptOrOriginal(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            String decryptData = decrypt(data);
            if (TextUtils.isEmpty(decryptData)) {
                return data;
            } else {
                return decryptData;
            }
        }
    }

    public SGImp() {
    }

    /**
     * The holder class creates INSTANCE on its first access, which delays construction until
     * getInstance is called.
     */
    public static class InstanceHolder {
        public static SGImp INSTANCE = new SGImp();

        public static SGImp getInstance() {
            return INSTANCE;
        }
    }

    public static SGImp getInstance() {
        return InstanceHolder.getInstance();
    }

    static {
        // A failure to load the library surfaces as an error during class initialization.
        System.loadLibrary("sg");
    }
}
