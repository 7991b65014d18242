// Stand-in for the trip-security SDK's service callbacks (com.sophon.securitydefence.delegate, not
// served): the app implements them; the SDK tells it of load, start, stop, errors and results.
package com.sophon.securitydefence.delegate;

import com.sophon.securitydefence.bean.ModelResult;
import com.sophon.securitydefence.bean.SecurityDefenceASRResult;

public interface ISecurityServiceDelegate {
    void onError(int code, String message);

    void onLoad();

    void onStart();

    void onStop();

    void onModelEvent(ModelResult modelResult);

    void onASRResult(SecurityDefenceASRResult asrResult);
}
