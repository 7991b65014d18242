/*
 * Adds nothing to JsCallback; it types the request that the JsAction entries take.
 */
package unnamed;

/**
 * The call a JsAction answers: action name and the page's callback (see JsCallback).
 */
public class JsActionRequest extends JsCallback {
    public JsActionRequest(String action, String callback) {
        super(action, callback);
    }
}
