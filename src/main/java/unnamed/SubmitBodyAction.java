/*
 * Sends the request's body object, serialized to a string, to the EventReporter3 service. Nothing
 * is reported when params, the JS methods or the body are missing, and no reply goes back to JS.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

public class SubmitBodyAction extends JsAction {

    @Override
    public void handleAction(JSONObject params, JsActionRequest request){
        JavaScriptMethods jsmethods = getJavaScriptMethods();
        if (params != null && jsmethods != null) {
            JSONObject jsonObject = params.optJSONObject("body");
            if (jsonObject != null) {
                EventReporter3 reporter = ServiceLocator2.getService(EventReporter3.class);
                reporter.report(jsonObject.toString());
            }
        }
    }

}
