// Stand-in for the trip-security SDK's log sink (com.sophon.securitydefence.delegate, not served):
// the app implements it; the SDK writes its log lines and records through it.
package com.sophon.securitydefence.delegate;

import java.util.HashMap;

public interface ILogDelegate {
    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);

    void record(String spm, HashMap<String, String> params);

    void warn(String tag, String msg);
}
