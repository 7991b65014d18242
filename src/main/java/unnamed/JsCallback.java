/*
 * Holds the action name and callback name of one call, fixed at construction.
 */
package unnamed;

/**
 * One call from an H5 page: the action's name, echoed back as "_action", and the name of the page's
 * JavaScript function that takes the answer (read as callback, callbackId or callbackName).
 */
public class JsCallback {
    public final String action;
    public final String callback;
    public final String callbackId;
    public final String callbackName;

    public JsCallback(String action, String callback) {
        this.action = action;
        this.callback = callback;
        // callbackId and callbackName always equal callback, so code that reads any of the three
        // gets the same function name.
        this.callbackId = callback;
        this.callbackName = callback;
    }

    @Override
    public String toString() {
        return "{action=" + action + ", callback=" + callback + "}";
    }
}
