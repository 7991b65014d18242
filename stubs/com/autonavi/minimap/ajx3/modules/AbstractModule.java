// Stand-in for the AJX3 engine's module base class (com.autonavi.minimap.ajx3, not available here):
// a native module made for one AJX context, told when that context goes away.
package com.autonavi.minimap.ajx3.modules;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public abstract class AbstractModule {
    private final IAjxContext mContext;

    public AbstractModule(IAjxContext context) {
        mContext = context;
    }

    public IAjxContext getContext() {
        return mContext;
    }

    public Context getNativeContext() {
        return mContext == null ? null : mContext.getNativeContext();
    }

    public void onModuleDestroy() {
    }
}
