package unnamed;

import com.autonavi.business.jni.AppServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskReporter {
    public final AppContext appContext;

    public RiskReporter(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Nothing is retried, and the response is ignored; AppServer.syncOrderInfo runs on every
     * reply.
     */
    public void reportAppRiskCode(int appRiskCode) {
        String url = appContext.getConfig().getApiHost() + "/bos/api/v1/driver/riskcontrol/reportSignature";

        JSONObject jsonTask = new JSONObject();
        try {
            jsonTask.put("url", url);
            jsonTask.put("method", "post");

            JSONObject aosSign = new JSONObject();
            JSONArray signs = new JSONArray();
            signs.put("_yy_eid");
            signs.put("_yy_ts");
            aosSign.put("sign", signs);
            jsonTask.put("aosSign", aosSign);

            JSONObject body = new JSONObject();
            body.put("appRiskCode", appRiskCode);
            jsonTask.put("body", body);
        } catch (JSONException ignored) {

        }
        ((TtsEngineListener) ServiceLocator2.getService(TtsEngineListener.class))
                .onHandshake(jsonTask.toString(), response -> AppServer.syncOrderInfo());
    }

    /**
     * libraries must be a JSON array string; otherwise the body is left out of the task and the
     * request is still sent.
     */
    public void reportLibraries(String libraries) {
        String url = appContext.getConfig().getApiHost() + "/bos/api/v1/tool/getAndReportRisk";

        JSONObject jsonTask = new JSONObject();
        try {
            jsonTask.put("url", url);
            jsonTask.put("method", "post");

            JSONObject aosSign = new JSONObject();
            JSONArray signs = new JSONArray();
            signs.put("pf");
            aosSign.put("sign", signs);
            jsonTask.put("aosSign", aosSign);

            JSONObject body = new JSONObject();
            body.put("pf", 2);
            body.put("cls", new JSONArray());
            body.put("lib", new JSONArray(libraries));
            jsonTask.put("body", body);
        } catch (JSONException ignored) {

        }
        ((TtsEngineListener) ServiceLocator2.getService(TtsEngineListener.class))
                .onHandshake(jsonTask.toString(), response -> {
                    // Only a 200 response body is handed to AppServer; any other status is
                    // dropped.
                    if (response.getStatusCode() == 200) {
                        AppServer.setOrderInfo(response.getBody());
                    }
                });
    }
}
