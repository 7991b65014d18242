// Stand-in for the AJX3 engine's JS context of a page (com.autonavi.minimap.ajx3, not available
// here). No JavaScript runs; node ids the script holds are the page's numeric node ids as text.
package com.autonavi.minimap.ajx3.context;

public class JsContext {
    /** The native node id for the script's node id; 0 for text that is not a node id. */
    public long snapShotFromNodeID(String nodeId) {
        try {
            return nodeId == null ? 0L : Long.parseLong(nodeId.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
