/*
 * Reads a local file named by a page and returns its contents as Base64 through the request's JS
 * callback. handle first checks the bridge and its context, then answers at once with result -1
 * for an empty path or 0 for a missing file. Otherwise reading and encoding run on TaskExecutor,
 * and the reply is posted back on the UI thread.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.autonavi.utils.os.UiExecutor;
import com.valdevia.jsaction.JavaScriptMethods;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据filePath获取文件流，转换成base64进行返回
 * 支持两种前缀，不带"file://,带有"file:///"
 */
public class ImageBase64Action extends JsAction {

    @Override
    public void handle(JSONObject params, JsActionRequest request)
            throws JSONException {

        final JavaScriptMethods jsMethods = getJavaScriptMethods();
        // With no JavaScriptMethods or an invalid context the request gets no callback at all.
        if (jsMethods == null) {
            return;
        }
        JsActionContext mJsActionContext = jsMethods.getJsActionContext();
        if (mJsActionContext == null || !mJsActionContext.isValid()) {
            return;
        }

        String filePath = params.optString("filePath", "");
        JSONObject resultObj = new JSONObject();
        resultObj.put("_action", request.action);
        if (TextUtils.isEmpty(filePath)) {
            resultObj.put("result", -1);
            jsMethods.callJs(request.callbackId, resultObj.toString());
            return;
        }

        if (filePath.startsWith("file:///")) {
            filePath = filePath.replace("file:///", "/");
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            resultObj.put("result", 0);
            jsMethods.callJs(request.callbackId, resultObj.toString());
            return;
        }

        TaskExecutor.getInstance().execute(() -> {
            String base64 = "";
            try {
                byte[] bytes = FileHelper.readBytes(file);
                // NO_WRAP keeps the Base64 on one line; an empty file or a read error leaves
                // content "" and result 0, otherwise result is 1.
                base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }

            final String content = base64;
            UiExecutor.post(() -> {
                JSONObject resultObj1 = new JSONObject();
                try {
                    resultObj1.put("_action", request.action);
                    resultObj1.put("result", TextUtils.isEmpty(content) ? 0 : 1);
                    resultObj1.put("content", content);
                    jsMethods.callJs(request.callbackId, resultObj1.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }

            });
        });
    }

}
