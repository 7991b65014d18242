// Stand-in for the trip-security SDK's service (com.sophon.securitydefence.service, not served):
// only its log, which goes to the Android log.
package com.sophon.securitydefence.service;

import android.util.Log;

public class SecurityDefenceService {
    private static final SecurityDefenceService INSTANCE = new SecurityDefenceService();

    public static SecurityDefenceService getInstance() {
        return INSTANCE;
    }

    /** level is an android.util.Log priority (e.g. 6 for ERROR). */
    public void log(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }
}
