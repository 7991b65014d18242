/*
 * Gives H5 bridge actions a fixed chain of entry points, from handle down to execute, with the
 * bridge that made the action kept for the action's use. The three getters all return the same
 * field.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action an H5 page calls by name through its web view's bridge (JavaScriptMethods). The
 * bridge makes one instance per action and page, gives it the bridge, then calls {@link #handle}.
 * Actions override one entry: handle, handleAction, handleJsAction, invoke or execute. Each entry
 * here hands the call on to the next, so the one an action overrides is reached.
 */
public abstract class JsAction {
    private JavaScriptMethods javaScriptMethods;

    public void setJavaScriptMethods(JavaScriptMethods javaScriptMethods) {
        this.javaScriptMethods = javaScriptMethods;
    }

    public JavaScriptMethods getJavaScriptMethods() {
        return javaScriptMethods;
    }

    public JavaScriptMethods getJsMethods() {
        return javaScriptMethods;
    }

    public JavaScriptMethods getMethods() {
        return javaScriptMethods;
    }

    public void handle(JSONObject params, JsActionRequest request) throws JSONException {
        handleAction(params, request);
    }

    public void handleAction(JSONObject params, JsActionRequest request) throws JSONException {
        handleJsAction(params, request);
    }

    public void handleJsAction(JSONObject params, JsActionRequest request) throws JSONException {
        invoke(params, request);
    }

    public void invoke(JSONObject params, JsActionRequest request) throws JSONException {
        execute(params, request);
    }

    public void execute(JSONObject params, JsActionRequest request) throws JSONException {
        // The cast makes Java pick the JsCallback overload; without it, the call would resolve to
        // this same method and recurse until the stack overflowed.
        execute(params, (JsCallback) request);
    }

    public void execute(JSONObject params, JsCallback callback) throws JSONException {
        // Reached only when a subclass overrides none of the entries; the message names the
        // concrete class.
        throw new UnsupportedOperationException(getClass().getName() + " overrides no entry");
    }
}
