// Stand-in for the AJX3 engine's page view (com.autonavi.minimap.ajx3, not available here): loads
// an AJX page (url, data) into a new context and reports the engine's timeline to its listener
// (run JS, first render, ready; on destroy release and destroy). No JavaScript runs, so a load goes
// through the timeline at once.
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.autonavi.minimap.ajx3.context.IAjxTimelineListener;
import com.autonavi.minimap.ajx3.context.IJsPage;

public class AjxView extends FrameLayout {
    private IAjxContext mAjxContext;
    private IAjxTimelineListener mTimelineListener;
    private IJsPage mJsPage;

    public AjxView(Context context) {
        super(context);
    }

    public void setAjxTimelineListener(IAjxTimelineListener listener) {
        mTimelineListener = listener;
    }

    /** The native page this view's pages belong to. */
    public void setJsPage(IJsPage jsPage) {
        mJsPage = jsPage;
    }

    public void load(String url, Object data, String tag) {
        load(url, data, null, tag);
    }

    public void load(String url, Object data, String pageName, String tag) {
        if (mAjxContext != null) {
            destroy();
        }
        mAjxContext = Ajx.getInstance().createContext(getContext(), this, url, data);
        ((AjxContextImpl) mAjxContext).setJsPage(mJsPage);
        IAjxTimelineListener listener = mTimelineListener;
        if (listener != null) {
            listener.onAjxRunJs();
            listener.onAjxRunStateInit(0);
        }
        onContextCreated(mAjxContext);
        if (listener != null) {
            listener.onAjxFirstRender();
            listener.onAjxFullEvent();
            listener.onAjxReady(System.currentTimeMillis());
        }
    }

    /** Called once the page's context exists, before its first render. */
    protected void onContextCreated(IAjxContext context) {
    }

    public IAjxContext getAjxContext() {
        return mAjxContext;
    }

    /** The page decides about back presses in JavaScript; with none running it handles none. */
    public boolean backPressed() {
        return false;
    }

    public void onDestroy() {
        destroy();
    }

    public void destroy() {
        IAjxContext context = mAjxContext;
        if (context == null) {
            return;
        }
        mAjxContext = null;
        IAjxTimelineListener listener = mTimelineListener;
        if (listener != null) {
            listener.onAjxRelease();
        }
        Ajx.getInstance().destroyContext(context);
        if (listener != null) {
            listener.onAjxDestroy();
        }
    }
}
