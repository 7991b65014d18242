// Stand-in for the AJX3 engine's JsException (com.autonavi.minimap.ajx3, not available here): an
// error a native module hands back to JavaScript, with a code.
package com.autonavi.minimap.ajx3.exception;

public class JsException extends Exception {
    private final int code;

    public JsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
