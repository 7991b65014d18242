// Stand-in for the AJX3 engine's IJsPage (com.autonavi.minimap.ajx3, not available here): the
// native page that hosts an AJX context, known to reports by its trace id.
package com.autonavi.minimap.ajx3.context;

public interface IJsPage {
    String getTraceId();
}
