// Stand-in for the AJX3 engine's picture helper of a view property (com.autonavi.minimap.ajx3, not
// available here): the engine loads and draws a view's src and placeholder pictures, which this
// stand-in does not; a view with its own pictures (an app subclass) overrides the updates.
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public class PictureHelper {
    protected final View mView;
    protected final IAjxContext mAjxContext;

    public PictureHelper(BaseProperty<?> property) {
        mView = property.mView;
        mAjxContext = property.mAjxContext;
    }

    public void updateSVGSrc(String src) {
    }

    public void updatePlaceholder(String url) {
    }
}
