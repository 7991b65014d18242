// Stand-in for the AJX3 engine's constants (com.autonavi.minimap.ajx3.AjxConstant, not served):
// the engine library's version name; this stand-in engine has none.
package com.autonavi.minimap.ajx3;

public class AjxConstant {
    public static final String AAR_VERSION = "";
}
