// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMConvGetConvListener {
    public abstract void OnSuccess(ArrayList<AIMConversation> conversations);

    public abstract void OnFailure(AIMError error);
}
