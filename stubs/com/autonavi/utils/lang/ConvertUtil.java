// Stand-in for the Amap SDK's number/byte conversion helper (com.autonavi.utils.lang, not available
// here): a value as its two low bytes, high byte first.
package com.autonavi.utils.lang;

public class ConvertUtil {
    public static byte[] convertShort(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
