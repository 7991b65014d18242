/*
 * Decrypts the "text" parameter with CryptoUtils.decryptString and returns it to JavaScript as
 * result.de, together with the request's action, through callJs.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

/**
 * 文本结构解密
 */
public class JsTextResultAction extends JsAction {
    @Override
    public void handle(JSONObject params, JsActionRequest request) {
        JavaScriptMethods methods = getMethods();
        if (null == methods) {
            return;
        }

        // A missing "text" reaches decryptString as an empty string, since optString does not
        // return null here.
        String pwd = params.optString("text");
        String deCode = CryptoUtils.decryptString(pwd);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_action", request.action);

            JSONObject result = new JSONObject();
            result.put("de", deCode);
            jsonObject.put("result", result);

            methods.callJs(request.callbackId, jsonObject.toString());
        } catch (Exception e) {
            NetworkExceptions.throwIfNotNetworkError(e);
        }
    }
}
