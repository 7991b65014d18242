/*
 * Handles a JS request to place a call: when JS methods are present, it reads data.phoneNumbers
 * and passes that string to PhoneDialer along with the application context.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

/**
 * Reads data.phoneNumbers and dials it. A missing key throws JSONException, which goes to
 * NetworkExceptions.throwIfNotNetworkError.
 */
public class DialPhoneAction extends JsAction {
    @Override
    public void handle(JSONObject param, JsActionRequest request) {
        // Without JS methods the request is dropped silently, before any parameter is read.
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }

        try {
            JSONObject extraData = param.getJSONObject("data");
            String phoneNumbers = extraData.getString("phoneNumbers");
            PhoneDialer.dial(AppContextProvider.getContext(), phoneNumbers);
        } catch (Exception e) {
            NetworkExceptions.throwIfNotNetworkError(e);
        }
    }
}
