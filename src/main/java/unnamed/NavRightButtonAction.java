/*
 * Configures the page's right navigation button from JS parameters. Text and colour are read from
 * params when asked for, and a click dispatches an h5NavRightButtonClick event carrying the
 * request's action.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class NavRightButtonAction extends JsAction {
    @Override
    public void handleAction(final JSONObject params, final JsActionRequest request) throws JSONException {
        JavaScriptMethods jsmethods = getJavaScriptMethods();
        if (jsmethods == null) {
            return;
        }

        ActionConfigurable config = new ActionConfigurable() {
            @Override
            public String getText() {
                // Read from the captured params on each call, so later changes to that object show
                // up.
                return params.optString("buttonText");
            }

            @Override
            public boolean onClick() {
                // With a null request, the click is reported as unhandled, because no action can
                // be attached.
                if (request == null) {
                    return false;
                }

                JSONObject body = new JSONObject();

                try {
                    body.put("_action", request.action);
                    JsEventDispatcher dispatcher = JsEventDispatcher.getInstance();
                    dispatcher.dispatch("h5NavRightButtonClick", body.toString());
                    // Returns true only after the event is dispatched; a JSON failure is logged
                    // and falls through to false.
                    return true;
                } catch (JSONException e) {
                    Logger3.logStackTrace(e);
                }

                return false;
            }

            @Override
            public String getTextColor() {
                return params.optString("textColor");
            }
        };

        jsmethods.setActionConfigurable(config);
    }
}
