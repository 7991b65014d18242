// Stand-in for the AJX3 engine's DOM node (com.autonavi.minimap.ajx3, not available here): one node
// of a page, known by its id, that a native view is bound to.
package com.autonavi.minimap.ajx3.dom;

public class AjxDomNode {
    private final long mId;

    public AjxDomNode(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }
}
