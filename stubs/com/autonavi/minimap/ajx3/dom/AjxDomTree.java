// Stand-in for the AJX3 engine's DOM tree (com.autonavi.minimap.ajx3, not available here): the
// native views of one AJX page, each known to JavaScript by a node id.
package com.autonavi.minimap.ajx3.dom;

import android.view.View;

import com.autonavi.minimap.ajx3.widget.AjxView;

import java.util.IdentityHashMap;
import java.util.Map;

public class AjxDomTree {
    private final AjxView mRootView;
    private final Map<View, Long> mNodeIds = new IdentityHashMap<>();
    private long mNextNodeId = 1;

    public AjxDomTree(AjxView rootView) {
        mRootView = rootView;
    }

    public AjxView getRootView() {
        return mRootView;
    }

    /** The node id of a view of this page; a view seen for the first time gets the next id. */
    public synchronized long getNodeId(View view) {
        Long id = mNodeIds.get(view);
        if (id == null) {
            id = mNextNodeId++;
            mNodeIds.put(view, id);
        }
        return id;
    }

    /** The view that has the node id, or null. */
    public synchronized View findViewByNodeId(long nodeId) {
        for (Map.Entry<View, Long> e : mNodeIds.entrySet()) {
            if (e.getValue() == nodeId) {
                return e.getKey();
            }
        }
        return null;
    }

    public AjxNodeManager getAjxNodeManager() {
        return new AjxNodeManager(this);
    }
}
