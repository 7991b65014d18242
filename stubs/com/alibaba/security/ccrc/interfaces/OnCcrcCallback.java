// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: a plain stand-in with the members
// the app calls. It runs no risk model, so it detects nothing.
package com.alibaba.security.ccrc.interfaces;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcDetectResult;

public interface OnCcrcCallback {
    void onDetectResult(CcrcDetectResult result);

    void onInit(InitState state, InitResult result);
}
