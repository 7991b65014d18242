// Stand-in for the SCTX SDK's CommonUtils (com.amap.sctx.utils.CommonUtils): only isEmpty, the
// member the request copies in the tree call.
package com.amap.sctx.utils;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
