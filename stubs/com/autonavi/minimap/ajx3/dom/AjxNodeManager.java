// Stand-in for the AJX3 engine's node manager (com.autonavi.minimap.ajx3.dom.AjxNodeManager): takes
// snapshots of a page's nodes.
package com.autonavi.minimap.ajx3.dom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class AjxNodeManager {
    private final AjxDomTree tree;

    public AjxNodeManager(AjxDomTree tree) {
        this.tree = tree;
    }

    /** The node's view drawn at its laid-out size; null for an unknown or unlaid-out node. */
    public Bitmap syncNodeSnapshot(long nodeId) {
        View view = tree.findViewByNodeId(nodeId);
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
