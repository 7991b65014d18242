/*
 * Keeps one process-wide set of attached page bridges and calls the same JavaScript function on
 * each of them for every event. Pages join with register and leave with unregister.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Sends native events to the open H5 pages: each page whose bridge is attached gets the event as
 * a call of its JavaScript function of the event's name, with the data.
 */
public final class JsEventDispatcher {
    private static final JsEventDispatcher INSTANCE = new JsEventDispatcher();

    /**
     * Because this is a set, a bridge registered twice gets each event once. The copy-on-write
     * snapshot lets a page unregister during a dispatch.
     */
    private final CopyOnWriteArraySet<JavaScriptMethods> pages = new CopyOnWriteArraySet<>();

    private JsEventDispatcher() {
    }

    public static JsEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(JavaScriptMethods page) {
        pages.add(page);
    }

    public void unregister(JavaScriptMethods page) {
        pages.remove(page);
    }

    public void dispatch(String event, String data) {
        for (JavaScriptMethods page : pages) {
            page.callJs(event, data);
        }
    }

    public void dispatch(String event, JSONObject data) {
        // A null object is passed on as null data.
        dispatch(event, data == null ? null : data.toString());
    }

    /**
     * A link meant for the pages ("_for_ajx_scheme" in its query) goes to them as that event, the
     * link as a JavaScript string.
     */
    public void dispatch(android.content.Intent intent) {
        // Any intent with a data uri is sent. JSONObject.quote wraps the uri in double quotes and
        // escapes it, so the page receives a JavaScript string literal.
        if (intent != null && intent.getData() != null) {
            dispatch("_for_ajx_scheme", JSONObject.quote(intent.getData().toString()));
        }
    }

    public void dispatchEvent(String event, JSONObject data) {
        dispatch(event, data);
    }
}
