/*
 * Handles a page's file upload request: it reads url, method, filePath, isBase64 and header from
 * the JSON, loads the file, optionally Base64-encodes it, and hands a request description plus the
 * bytes to the service registered for TtsEngineListener. The response, or a parameter error, goes
 * back through javaScriptMethods.callJs with the request's callbackId.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.valdevia.jsaction.JavaScriptMethods;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileJsAction extends JsAction {

    @Override
    public void invoke(JSONObject jsonObject, JsActionRequest jsActionRequest) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null){ return; }
        JsPageContext pageContext = javaScriptMethods.getJsActionContext();
        if (pageContext == null || !pageContext.isValid()
                || !(pageContext.getPage() instanceof PageHost2)) {
            return;
        }
        if (jsonObject == null){return;}
        String url = jsonObject.optString("url","");
        String method = jsonObject.optString("method","");
        String filePath = jsonObject.optString("filePath","");
        int isBase64 = jsonObject.optInt("isBase64",0);
        // Both url and filePath are required; method may stay empty and is passed on as is.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)){
            JSONObject header = jsonObject.optJSONObject("header");
            if (filePath.startsWith("file:///")){
                filePath = filePath.replace("file:///","/");
            }
            File file = new File(filePath);
            if (!file.exists()) {
                // 文件不存在，参数错误
                sendParamError(javaScriptMethods, jsActionRequest);
                return;
            }
            byte[] body = FileHelper.readBytes(file);
            // With isBase64 set to 1 the body sent is the UTF-8 text of the Base64 form without
            // line breaks, about four bytes for every three read.
            if (isBase64 == 1) {
                String s = Base64.encodeToString(body, Base64.NO_WRAP);
                body = s.getBytes(StandardCharsets.UTF_8);;
            }
            // A missing header leaves out the headers key, since JSONObject.put with null removes
            // it; isNew and isEp are fixed values.
            JSONObject bundle = new JSONObject();
            bundle.put("url", url);
            bundle.put("method", method);
            bundle.put("headers", header);
            bundle.put("isNew", true);
            bundle.put("isEp",false);
            TtsEngineListener locationService = ServiceLocator2.getService(TtsEngineListener.class);

            locationService.onRecognize(bundle.toString(), body, data -> {
                try {
                    int statusCode = data.getStatusCode();
                    String content = data.getBody();
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("_action", jsActionRequest.action);
                    // Status 200 yields the body string as content, empty when blank; any other
                    // status yields an object with code -2 instead.
                    if(statusCode == 200){
                        if (!TextUtils.isEmpty(content)){
                            jsonObject1.put("content",content);
                        }else{
                            jsonObject1.put("content","");
                        }
                    }else{
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("code","-2");
                        jsonObject2.put("msg","网络请求错误");
                        jsonObject1.put("content",jsonObject2);
                    }
                    javaScriptMethods.callJs(jsActionRequest.callbackId, jsonObject1.toString());
                }catch (JSONException e){
                    Logger2.logStackTrace(e);
                }
            });
        }else{
            sendParamError(javaScriptMethods,jsActionRequest);
        }
    }
    /**
     * Answers with content {code: -1, msg} for a missing file or a missing url or filePath.
     */
    public final void sendParamError(JavaScriptMethods javaScriptMethods, JsActionRequest jsActionRequest){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_action", jsActionRequest.action);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("code","-1");
            jsonObject1.put("msg", "参数错误");
            jsonObject.put("content",jsonObject1);
            javaScriptMethods.callJs(jsActionRequest.callbackId, jsonObject.toString());
        }catch (JSONException e){
            Logger2.logStackTrace(e);
        }
    }
}
