/*
 * Lets a page decide whether the back action is intercepted on its own web page host, then replies
 * with that page's web UUID. Requests from anything other than a valid PageHost2 page are ignored.
 */
package unnamed;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;

public class WebInterceptJsAction extends JsAction {


    @Override
    public void invoke(JSONObject jsonObject, JsActionRequest jsActionRequest) {

        JavaScriptMethods methods = getJavaScriptMethods();
        if (methods == null){
            return;
        }
        JsPageContext pageContext = methods.getJsActionContext();
        if (pageContext == null || !pageContext.isValid()
                || !(pageContext.getPage() instanceof PageHost2)) {
            return;
        }

        PageHost2 pageHost = (PageHost2) pageContext.getPage();
        try {
            // optBoolean gives false when the key is absent, which turns interception off.
            boolean isIntercepted = (jsonObject.optBoolean("isIntercepted"));
            boolean supportWeb = (pageHost instanceof WebViewPage)  || (pageHost instanceof Ajx3Page);
            // Page hosts that are neither kind get no reply at all.
            if (supportWeb){
                JSONObject cbJson = new JSONObject();
                cbJson.put("_action", jsActionRequest.action);
                if (pageHost instanceof WebViewPage){
                    WebViewPage webViewPage = (WebViewPage) pageHost;
                    // The same flag goes to setCloseOnBack here and to setBackIntercepted for the
                    // other page kind.
                    webViewPage.setCloseOnBack(isIntercepted);
                    cbJson.put("webUUid", webViewPage.getWebUuid());
                }else if(pageHost instanceof Ajx3Page){
                    Ajx3Page ajx3Page = (Ajx3Page) pageHost;
                    ajx3Page.setBackIntercepted(isIntercepted);
                    cbJson.put("webUUid", ajx3Page.getWebUuid());
                }
                methods.callJs(jsActionRequest.callbackId, cbJson.toString());
            }
        }catch (Exception e){
            // Every exception, JSON or otherwise, is handed to
            // NetworkExceptions.throwIfNotNetworkError.
            NetworkExceptions.throwIfNotNetworkError(e);
        }
    }
}
