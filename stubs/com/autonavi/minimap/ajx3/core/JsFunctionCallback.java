// Stand-in for the AJX3 engine's JsFunctionCallback (com.autonavi.minimap.ajx3, not available here):
// a JavaScript function handed to a native module method; calling it hands the answer back to the
// JavaScript caller. Here the caller is whoever invoked the module through Ajx.invokeModuleMethod.
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    Object callback(Object... args);
}
