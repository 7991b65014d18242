// Stand-in for the AJX3 engine's view property base class (com.autonavi.minimap.ajx3, not available
// here): applies a page's attributes (name, value) to one native view. Attributes no subclass
// handles are the engine's own (layout and style), which this stand-in keeps but does not draw.
// A view's pictures go through its PictureHelper (createPictureHelper, made with the property).
package com.autonavi.minimap.ajx3.widget.property;

import android.graphics.Canvas;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;

import java.util.HashMap;
import java.util.Map;

public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;
    protected final PictureHelper mPictureHelper;
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Map<String, Float> mSizes = new HashMap<>();
    private final Map<Integer, Map<Integer, Object>> mStyles = new HashMap<>();
    private long mBoundNodeId = -1;

    public BaseProperty(T view, IAjxContext ajxContext) {
        mView = view;
        mAjxContext = ajxContext;
        mPictureHelper = createPictureHelper();
    }

    /** The helper that loads this view's pictures; called once, while the property is made. */
    public PictureHelper createPictureHelper() {
        return new PictureHelper(this);
    }

    /** The id of the node the view is bound to; an unbound view has its page's id for it. */
    public long getNodeId() {
        return mBoundNodeId >= 0 ? mBoundNodeId : mAjxContext.getDomTree().getNodeId(mView);
    }

    public void bind(AjxDomNode node) {
        mBoundNodeId = node.getId();
    }

    public void bindStrictly(long originNodeId) {
        mBoundNodeId = originNodeId;
    }

    public void updateAttribute(String key, Object value) {
    }

    /** The engine's form of an attribute update: kept, then applied at once. */
    public void updateAttribute(String key, Object value, boolean immediately, boolean firstScreen,
            boolean postCallback, boolean handleSequentialKey) {
        mAttributes.put(key, value);
        updateAttribute(key, value);
    }

    public Object getAttribute(String name) {
        return mAttributes.get(name);
    }

    public void updateSize(String name, float value, boolean immediately, boolean firstScreen,
            boolean postCallback, boolean handleSequentialKey) {
        mSizes.put(name, value);
    }

    /** A size never set is 0. */
    public float getSize(String name) {
        Float size = mSizes.get(name);
        return size == null ? 0 : size;
    }

    public void updateStyle(int state, int key, Object value, boolean immediately, boolean firstScreen,
            boolean postCallback, boolean handleSequentialKey) {
        Map<Integer, Object> styles = mStyles.get(state);
        if (styles == null) {
            styles = new HashMap<>();
            mStyles.put(state, styles);
        }
        styles.put(key, value);
    }

    /** The styles (key to value) set for the state, or null. */
    public Object getStyle(int state) {
        return mStyles.get(state);
    }

    /** Updates are applied as they come, so none wait to be applied. */
    public void updateDiffProperty() {
    }

    /** The engine draws a view's border and background styles; this stand-in draws none. */
    public void onDraw(Canvas canvas) {
    }
}
