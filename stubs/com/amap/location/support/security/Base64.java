// Stand-in for the Amap location SDK's Base64 (com.amap.location.support.security), the SDK's copy
// of android.util.Base64; same flags.
package com.amap.location.support.security;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
