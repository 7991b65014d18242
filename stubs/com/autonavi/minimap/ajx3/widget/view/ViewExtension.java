// Stand-in for the AJX3 engine's view extension interface (com.autonavi.minimap.ajx3, not available
// here): a native view that makes its own property; the engine reaches the view's attributes,
// sizes and styles through it. Ajx.createView binds a ViewExtension's own property to it. Unless a
// view says otherwise, each call goes to its property.
package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public interface ViewExtension {
    BaseProperty getProperty();

    default void bind(AjxDomNode node) {
        getProperty().bind(node);
    }

    default void bindStrictly(long originNodeId) {
        getProperty().bindStrictly(originNodeId);
    }

    default Object getAttribute(String name) {
        return getProperty().getAttribute(name);
    }

    default float getSize(String name) {
        return getProperty().getSize(name);
    }

    default Object getStyle(int state) {
        return getProperty().getStyle(state);
    }

    default void setAttribute(String key, Object value, boolean immediately, boolean firstScreen,
            boolean postCallback, boolean handleSequentialKey) {
        getProperty().updateAttribute(key, value, immediately, firstScreen, postCallback, handleSequentialKey);
    }

    default void setSize(String name, float value, boolean immediately, boolean firstScreen,
            boolean postCallback, boolean handleSequentialKey) {
        getProperty().updateSize(name, value, immediately, firstScreen, postCallback, handleSequentialKey);
    }

    default void setStyle(int state, int key, Object value, boolean immediately, boolean firstScreen,
            boolean postCallback, boolean handleSequentialKey) {
        getProperty().updateStyle(state, key, value, immediately, firstScreen, postCallback, handleSequentialKey);
    }

    default void updateDiffProperty() {
        getProperty().updateDiffProperty();
    }
}
