/*
 * Sends risk reports for the app's own context, created lazily as a singleton around the map state
 * provider. report re-sends a token encrypted with RsaUtils, keyed by the current location info,
 * and only logs the reply. reportAppRiskCode and reportLibraries build a JSON task description
 * (url, method, an aosSign.sign list of field names, and a body) and hand it to the
 * TtsEngineListener service's onHandshake. The replies from those two feed AppServer.
 */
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
     * The reporter of the app's own context.
     */
    public static synchronized RiskReporter getInstance() {
        if (instance == null) {
            instance = new RiskReporter(ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider());
        }
        return instance;
    }

    private static RiskReporter instance;

    /**
     * A CCRC risk report the server did not take: sent once more, encrypted again with the
     * location's key, with the same fields; its answer is only logged.
     */
    public void report(String token, String source, String serviceType, String standardSource, int orderType,
                       int sourceType, boolean risk, int mode, String scene, int errorCode) {
        // Starts as the raw token, so when encryption throws the unencrypted token is sent and the
        // exception is logged.
        String message = token;
        try {
            message = RsaUtils.encrypt(token, CcrcManager.getInstance().getLocationInfo().toJsonAsrCall());
        } catch (Exception e) {
            CcrcManager.getInstance().log("RiskReporter#encrypt risk body exception:" + e.getMessage());
        }
        RequestHelper.sendRequest(message, source, serviceType, standardSource, orderType, sourceType, risk,
                mode, scene, errorCode, (httpStatusCode, body) -> CcrcManager.getInstance()
                        .log("RiskReporter#resend httpStatusCode:" + httpStatusCode + ", responseText:" + body));
    }

    public void reportAppRiskCode(int appRiskCode) {
        // The endpoint is built from the configured API host; _yy_eid and _yy_ts are named in the
        // sign list, while the body carries only appRiskCode.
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
        ServiceLocator2.getService(TtsEngineListener.class)
                .onHandshake(jsonTask.toString(), response -> AppServer.syncOrderInfo());
    }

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
            // libraries must be JSON array text. If it is not, the JSONException is swallowed and
            // the task is sent without a body, since body is attached only after this line.
            body.put("lib", new JSONArray(libraries));
            jsonTask.put("body", body);
        } catch (JSONException ignored) {

        }
        ServiceLocator2.getService(TtsEngineListener.class)
                .onHandshake(jsonTask.toString(), response -> {
                    // Only a 200 reply's body is passed to setOrderInfo; other replies are
                    // dropped.
                    if (response.getStatusCode() == 200) {
                        AppServer.setOrderInfo(response.getBody());
                    }
                });
    }
}
