/*
 * Hides or shows the page's title bar and status bar from the data's hidden flag, when the action
 * context's page is a PageHost2 with a root view. A success message goes back to the page only
 * when the title bar view is a TitleBar; in every other case nothing is sent.
 */
package unnamed;

import android.view.View;

import com.autonavi.minimap.common.R;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.widget.ui.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleBarVisibilityAction extends JsAction {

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

        Object requestor = jsActionContext.getPage();
        if (!(requestor instanceof PageHost2)) {
            return;
        }

        PageHost2 pageHost = (PageHost2) requestor;
        // optBoolean yields false when hidden is absent, so a request without it shows the bars.
        boolean inHide = data.optBoolean("hidden");
        if (pageHost.getRootView() != null) {
            View titleBar = pageHost.getRootView().findViewById(R.id.titleBar);
            View statusBar = pageHost.getRootView().findViewById(R.id.statusBar);
            if (titleBar instanceof TitleBar) {
                // GONE rather than INVISIBLE, so hidden bars also give up their layout space.
                int visibility = inHide ?  View.GONE : View.VISIBLE;
                titleBar.setVisibility(visibility);
                statusBar.setVisibility(visibility);
                JSONObject result = new JSONObject();
                result.put("message", "success");
                getJavaScriptMethods().callJs(request.callback, result.toString());
            }
        }
    }
}
