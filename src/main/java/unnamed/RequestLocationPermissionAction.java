/*
 * Answers a page's location permission request by registering a callback on the map activity that,
 * when called, reports whether fine location is granted to the page's JavaScript callback.
 */
package unnamed;

import android.os.Build;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLocationPermissionAction extends JsAction {
    @Override
    public void invoke(JSONObject jsonObject, JsActionRequest jsActionRequest) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null){ return; }
        JsPageContext pageContext = javaScriptMethods.getJsActionContext();
        // Without a live page context or a request there is no callback id to answer, so nothing
        // is done.
        if (pageContext == null || !pageContext.isValid() || jsActionRequest == null) {
            return;
        }
        NewMapActivity newMainActivity = AMapAppGlobal.getNewMapActivity();

        // The instanceof test also rejects a null activity.
        if (newMainActivity instanceof NewMapActivity) {
            // Below API 23 no callback is set and the page is never answered.
            if (Build.VERSION.SDK_INT >= 23) {
                // Told when the user comes back to the activity: answers whether location may now be used.
                newMainActivity.setActivityCallback((requestCode, resultCode, data) -> {
                    boolean b = ServiceLocator2.getService(PermissionHelper.class)
                            .hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
                    try {
                        JSONObject callbackObject = new JSONObject();
                        callbackObject.put("_action", jsActionRequest.action);
                        callbackObject.put("result", b);
                        // Sent as {_action, result} to the request's callbackId.
                        javaScriptMethods.callJs(jsActionRequest.callbackId, callbackObject.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                });
            }
        }
    }
}
