// Stand-in for the AJX3 engine's view property base class (com.autonavi.minimap.ajx3, not available
// here): applies a page's attributes (name, value) to one native view. Attributes no subclass
// handles are the engine's own (layout and style), which this stand-in does not draw.
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;

    public BaseProperty(T view, IAjxContext ajxContext) {
        mView = view;
        mAjxContext = ajxContext;
    }

    public long getNodeId() {
        return mAjxContext.getDomTree().getNodeId(mView);
    }

    public void updateAttribute(String key, Object value) {
    }
}
