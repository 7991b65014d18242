// Stand-in for the AJX3 engine's page context (com.autonavi.minimap.ajx3, not available here): made
// by Ajx for each loaded page. It keeps the page's modules (made on first call) and the JS events
// sent to the page; no JavaScript runs.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjxContextImpl implements IAjxContext {
    private final long mId;
    private final Context mNativeContext;
    private final String mJsPath;
    private final AjxDomTree mDomTree;
    private IJsPage mJsPage;
    private boolean mDestroyed;
    private final Map<String, AbstractModule> mModules = new LinkedHashMap<>();
    private final List<EventInfo> mEvents = new ArrayList<>();
    private final Map<android.view.View, BaseProperty> mProperties = new IdentityHashMap<>();

    public AjxContextImpl(long id, Context nativeContext, String jsPath, AjxDomTree domTree) {
        mId = id;
        mNativeContext = nativeContext;
        mJsPath = jsPath;
        mDomTree = domTree;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public Context getNativeContext() {
        return mNativeContext;
    }

    @Override
    public String getJsPath() {
        return mJsPath;
    }

    @Override
    public synchronized boolean hasDestroy() {
        return mDestroyed;
    }

    @Override
    public AjxDomTree getDomTree() {
        return mDomTree;
    }

    @Override
    public IJsPage getJsPage() {
        return mJsPage;
    }

    public void setJsPage(IJsPage jsPage) {
        mJsPage = jsPage;
    }

    /** Bundle pages carry no patches here: every path is at patch index 0. */
    @Override
    public int getPatchIndex(String bundlePath) {
        return 0;
    }

    @Override
    public synchronized void invokeJsEvent(EventInfo eventInfo) {
        if (!mDestroyed) {
            mEvents.add(eventInfo);
        }
    }

    /** The events native code has sent to this page, oldest first. */
    public synchronized List<EventInfo> getJsEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mEvents));
    }

    @Override
    public synchronized AbstractModule getModule(String name) {
        return mModules.get(name);
    }

    public synchronized void putModule(String name, AbstractModule module) {
        mModules.put(name, module);
    }

    public synchronized BaseProperty getProperty(android.view.View view) {
        return mProperties.get(view);
    }

    public synchronized void putProperty(android.view.View view, BaseProperty property) {
        mProperties.put(view, property);
    }

    /** Ends the page: each of its modules is told once. */
    public void destroy() {
        List<AbstractModule> modules;
        synchronized (this) {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;
            modules = new ArrayList<>(mModules.values());
            mModules.clear();
            mProperties.clear();
        }
        for (AbstractModule module : modules) {
            module.onModuleDestroy();
        }
    }
}
