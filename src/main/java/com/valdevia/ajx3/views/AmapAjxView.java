/*
 * Forwards the AJX context-created callback to one optional listener, so the page holding the view
 * receives the context.
 */
package com.valdevia.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;

/**
 * The app's AJX page view: tells its listener (the page that holds it) when the page's context is
 * ready.
 */
public class AmapAjxView extends AjxView {
    public interface Listener {
        void onContextReady(IAjxContext context);
    }

    /**
     * Only one listener is kept, and a context created while none is set is dropped rather than
     * delivered later.
     */
    private Listener listener;

    public AmapAjxView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onContextCreated(IAjxContext context) {
        if (listener != null) {
            listener.onContextReady(context);
        }
    }
}
