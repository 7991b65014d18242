// Stand-in for the SCTX SDK's test switches (com.amap.sctx.SCTXTestConfig). The stand-in only
// keeps what it is given.
package com.amap.sctx;

public final class SCTXTestConfig {
    private static boolean testEnable;
    private static int testType;
    private static String testKey;

    private SCTXTestConfig() {
    }

    public static void setTestEnable(boolean enable, int type) {
        testEnable = enable;
        testType = type;
    }

    public static void setTestKey(String key) {
        testKey = key;
    }
}
