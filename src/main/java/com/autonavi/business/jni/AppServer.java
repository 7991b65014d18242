/*
 * Exposes static entry points into the native basalt library for string and byte encryption,
 * two-argument encode and decode, and order info setup, sync and checks.
 */
package com.autonavi.business.jni;

public class AppServer {

    static {
        // A load failure is caught and ignored, so the class still initializes and the missing
        // library only shows up as an UnsatisfiedLinkError once a native method is called.
        try {
            System.loadLibrary("basalt");
        } catch (Throwable e) {
        }
    }

    public static native String amapDecodeV2(String input, String param);

    public static native String amapEncodeV2(String input, String param);

    public static native String decrypt(String input);

    public static native byte[] decryptBytes(byte[] input);

    public static native String encrypt(String input);

    public static native byte[] encryptBytes(byte[] input);

    public static native int getOrderCode();

    public static native void nativeOrderInit(Object target);

    public static native void orderCheck();

    public static native void setOrderInfo(String orderInfo);

    public static native void syncOrderInfo();
}
