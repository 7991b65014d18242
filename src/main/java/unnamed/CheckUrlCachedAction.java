/*
 * Answers a page's query whether a URL is in the shared URL cache, replying through the request
 * callback with result 1 or 0. A hit also removes the entry, so asking twice for the same URL
 * gives 1 and then 0.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUrlCachedAction extends JsAction {

    @Override
    public void handle(JSONObject data, JsActionRequest request) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null) {
            return;
        }

        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }

        // Missing data or an empty url ends the call without any reply to the page.
        if (data == null) {
            return;
        }
        String url = data.optString("url", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The pause notification goes out before the lookup, whether or not the URL turns out to
        // be cached.
        ServiceLocator2.getService(TtsEngineListener.class).onPause(url);

        boolean result = UrlCache.entries.containsKey(url);

        JSONObject callback = new JSONObject();
        callback.put("_action", request.action);
        if (result) {
            callback.put("result", 1);
            UrlCache.entries.remove(url);
        } else {
            callback.put("result", 0);
        }
        javaScriptMethods.callJs(request.callback, callback.toString());
    }
}
