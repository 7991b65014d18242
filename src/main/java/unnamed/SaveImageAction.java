/*
 * Saves an image given by url on behalf of a JavaScript page and reports the outcome to the page's
 * callback. The work runs in SaveImageTask, whose onResult builds the reply from the Boolean
 * result it receives.
 */
package unnamed;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.autonavi.minimap.ajx3.util.ToastUtils;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageAction extends JsAction
{
    @Override
    public void execute(JSONObject params, JsActionRequest request) {
        JavaScriptMethods methods = getMethods();
        if (null == methods) {
            return;
        }
        JsActionContext jsActionContext = methods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAvailable()) {
            return;
        }
        Context context = jsActionContext.getContext();
        // Starting the save requires write-storage permission. Without it, the user sees a toast
        // asking for storage permission and the page receives no reply.
        int permission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // A missing imageUrl becomes an empty string, which is still passed to the task.
            String imageUrl = params.optString("imageUrl");
            new SaveImageTask(methods, request).execute(imageUrl);
        } else {
            ToastUtils.showToast("请先给存储权限", 1);
        }
    }

    /**
     * Keeps the JavaScript bridge and the original request so the result reaches the same
     * callback.
     */
    public static class SaveImageTask extends ImageLoadTask {

        public final JavaScriptMethods methods;
        public final JsActionRequest request;

        public SaveImageTask(JavaScriptMethods methods, JsActionRequest request) {
            this.methods = methods;
            this.request = request;
        }

        @Override
        public void onResult(Boolean success) {
            try {
                JSONObject resultObject = new JSONObject();
                resultObject.put("_action", request.action);
                resultObject.put("result", success);
                methods.callJs(request.callback, resultObject.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
    }

}
