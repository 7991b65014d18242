// Stand-in for the trip-security SDK's native model runtime (com.sophon.securitydefence.model,
// not served; a native library): it has no models, so a processor is never created (handle 0),
// and the calls on a handle find nothing to run.
package com.sophon.securitydefence.model;

public final class SecurityDefenceModel {
    private SecurityDefenceModel() {
    }

    public static long create(String name) {
        return 0;
    }

    public static String[] needDataTypes(long ptr) {
        return null;
    }

    public static String[] getTriggerDataTypes(long ptr) {
        return null;
    }

    public static boolean load(long ptr, String params) {
        return false;
    }

    public static void unLoad(long ptr) {
    }

    public static void destroy(long ptr, String name) {
    }

    public static String run(long ptr) {
        return null;
    }

    public static void putAudioData(long ptr, String key, int channel, short[] data, int offset, int length,
                                    int format, int rate, long timestamp, long timeout, int eos) {
    }

    public static void putASRSampleData(long ptr, String key, int channel, short[] data, int offset, int length,
                                        int format, int rate, long timestamp, long timeout, int eos,
                                        String audioId, String destTxt) {
    }

    public static void putSimpleData(long ptr, String type, int subType, String content) {
    }
}
