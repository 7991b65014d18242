/*
 * Shows or hides one shared loading dialog for a JavaScript action. Type 1 shows it with the given
 * text, creating it on first use, and any other type dismisses it.
 */
package unnamed;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

public class DialogJsAction extends JsAction {

    public LoadingDialog loadingDialog = null;

    @Override
    public void handleAction(JSONObject data, final JsActionRequest request) {
        final JavaScriptMethods java = getJavaScriptMethods();
        if (java == null) {
            return;
        }
        String text = data.optString("text");
        int type = data.optInt("type");// 1 打开dialog text有值，不传消失
        if (type == 1) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(AMapAppGlobal.getNewMapActivity());
            }
            loadingDialog.setMessage(text);
            loadingDialog.show();
        } else if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next type-1 call create a fresh dialog.
            loadingDialog = null;
        }
    }
}
