// Stand-in for the AJX3 engine's page context interface (com.autonavi.minimap.ajx3, not available
// here): one running AJX page (its JS path, native Context, view tree, JS events and modules).
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public interface IAjxContext {
    long getId();

    Context getNativeContext();

    String getJsPath();

    boolean hasDestroy();

    AjxDomTree getDomTree();

    IJsPage getJsPage();

    int getPatchIndex(String bundlePath);

    void invokeJsEvent(EventInfo eventInfo);

    /** The page's module of that name, made by the page's first call to it; null before. */
    AbstractModule getModule(String name);

    default JsContext getJsContext() {
        return new JsContext();
    }
}
