/*
 * Builds JSON request descriptors for user-action reports and passes each one, as a string, to the
 * TtsEngineListener service obtained from ServiceLocator2 through onHandshake. Both methods wrap a
 * body in an envelope that carries the target URL, the "post" method and an "aosSign" list of
 * three parameter names. reportH5Action sends one flat record, while reportEvent sends an "events"
 * array holding one event. Each response callback forwards code, message and data to the optional
 * ActionLogCallback, and reports any non-success result through ErrorReporter2 under the XLOG
 * component.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogger {

    /**
     * @param requestUrl 请求地址
     * @param url 引用的链接
     * @param other 另外的数据, json
     */
    public static void reportH5Action(String requestUrl, String page,String click, String id, String type,String url, JSONObject other,ActionLogCallback callback) {
        // A JSONException here is swallowed, so the request is still sent with whatever fields
        // were put before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", requestUrl);
            jsonObject.put("method","post");
            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            sign.put("_yy_eid");
            sign.put("_yy_ts");
            sign.put("channel");
            aosSign.put("sign",sign);
            jsonObject.put("aosSign",aosSign);
            JSONObject body = new JSONObject();
            // Stamped when the request is built, in milliseconds since the epoch, not when the
            // server receives it.
            body.put("timestamp",System.currentTimeMillis());
            body.put("page",page);
            body.put("click",click);
            body.put("id",id);
            body.put("type",type);
            // "other" is nested as a JSON object, not as a string; org.json drops the key when the
            // value put is null.
            body.put("other",other);
            body.put("url",url);
            jsonObject.put("body",body);
        } catch (JSONException e) {
        }
        TtsEngineListener ttsEngineListener = ServiceLocator2.getService(TtsEngineListener.class);
        ttsEngineListener.onHandshake(jsonObject.toString(), new ResultCallback6() {
            @Override
            public void onLoaded(@NonNull HttpResponse4 result) {
                // The callback is optional; the error report below runs whether or not one was
                // given.
                if (callback != null) {
                    callback.onResult(result.getCode(), result.getMessage(), result.getData());
                }
                if (!result.isSuccess()) {
                    ErrorReporter2.reportError(ComponentType.XLOG.componentName,"actionLogH5Online response error",result.getMessage(),String.valueOf(result.getCode()),null);
                }
            }
        });
    }

    public static void reportEvent(String requestUrl, String page,String click,JSONObject other,ActionLogCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", requestUrl);
            jsonObject.put("method","post");
            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            sign.put("_yy_eid");
            sign.put("_yy_ts");
            sign.put("channel");
            aosSign.put("sign",sign);
            jsonObject.put("aosSign",aosSign);
            JSONObject body = new JSONObject();
            // The events array only ever holds the single event built below.
            JSONArray events = new JSONArray();
            JSONObject event = new JSONObject();
            // This inner catch covers only the event fields; if one of them fails, the event is
            // never appended and an empty events array is still sent.
            try {
                event.put("time",System.currentTimeMillis());
                event.put("page",page);
                event.put("click",click);
                event.put("ext",other);
                events.put(event);
            } catch (Exception e) {

            }
            body.put("events",events);
            jsonObject.put("body",body);
        } catch (JSONException e) {
        }
        TtsEngineListener ttsEngineListener = ServiceLocator2.getService(TtsEngineListener.class);
        ttsEngineListener.onHandshake(jsonObject.toString(), new ResultCallback6() {
            @Override
            public void onLoaded(@NonNull HttpResponse4 response) {
                if (callback != null) {
                    callback.onResult(response.getCode(), response.getMessage(), response.getData());
                }
                if (!response.isSuccess()) {
                    ErrorReporter2.reportError(ComponentType.XLOG.componentName,"actionEventOnline response error",response.getMessage(),String.valueOf(response.getCode()),null);
                }
            }
        });
    }
}
