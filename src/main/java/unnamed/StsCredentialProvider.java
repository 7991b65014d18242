/*
 * Supplies credentials and key material as a CryptoProvider. setListener sends a POST to the
 * server's getCredentials endpoint through TtsEngineListener.onHandshake, and the callback
 * receives the response "data" string or null. The host comes from the "serverHost" entry of the
 * save_mult_cp preference store, falling back to the configured API host. encrypt and decrypt
 * delegate to BtCodeProvider, while the key and IV getters read config, version info and device
 * ids.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StsCredentialProvider implements CryptoProvider {
    public AppContext appContext;
    public final UploadConfig versionInfo;

    @Override
    public void setListener(final StsCallback callback) {
        // Every call starts a new request at once; no result is cached.
        this.requestStsCredentials(callback);
    }

    public StsCredentialProvider(AppContext appContext, @NonNull UploadConfig mVersionInfo) {
        this.appContext = appContext;
        this.versionInfo = mVersionInfo;
    }

    public final void requestStsCredentials(final StsCallback callback) {
        String url = this.getServerHost() + "/api/v1/opsx/system/getCredentials";
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("url", url);
            requestParams.put("method", "post");
            JSONObject signArray = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Builds aosSign as an object whose "sign" array names "_yy_eid" and "channel".
            jsonArray.put("_yy_eid");
            jsonArray.put("channel");
            signArray.put("sign", jsonArray);
            requestParams.put("aosSign", signArray);
        } catch (JSONException e) {
        }

        TtsEngineListener configResponse = ServiceLocator2.getService(TtsEngineListener.class);
        configResponse.onHandshake(requestParams.toString(), response -> {
            // Only a 200 status with a non-empty body is parsed; otherwise the status and raw body
            // go to TtsBridge and the callback gets null.
            if (response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                JSONObject responseJson = null;

                try {
                    responseJson = new JSONObject(response.getBody());
                    int code = responseJson.optInt("code");
                    String msg = responseJson.optString("msg");
                    TtsBridge.getInstance().sendStatus("requestSTS", code, msg);
                    // Only code 1 is success; a missing code reads as 0 through optInt and also
                    // yields null.
                    if (code != 1) {
                        callback.onResult((String)null);
                        return;
                    }

                    // optString returns an empty string when "data" is missing, so a success can
                    // hand the callback "" rather than null.
                    String data = responseJson.optString("data");
                    callback.onResult(data);
                } catch (JSONException e) {
                    callback.onResult((String)null);
                }

            } else {
                TtsBridge.getInstance().sendStatus("requestSTS", response.getStatusCode(), response.getBody());
                callback.onResult((String)null);
            }
        });
    }

    @Override
    public String encrypt(String value) {
        BtCodeProvider watchDogProvider = ServiceLocator2.getService(BtCodeProvider.class);
        return watchDogProvider.encrypt(value);
    }

    @Override
    public String decrypt(String value) {
        BtCodeProvider watchDogProvider = ServiceLocator2.getService(BtCodeProvider.class);
        String decryptValue = watchDogProvider.decrypt(value);
        // An empty decrypt result falls back to the input, so values that were never encrypted
        // pass through unchanged.
        return TextUtils.isEmpty(decryptValue) ? value : decryptValue;
    }

    public final String getServerHost() {
        PreferenceProvider storageProvider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore preferencesSynchronous = storageProvider.get(StorageType.save_mult_cp.toString());
        ModuleProvider moduleProvider = ServiceLocator2.getService(ModuleProvider.class);
        AppContext mapStateProvider = moduleProvider.getMapStateProvider();
        String defaultServerHost = mapStateProvider.getConfig().getApiHost();
        // A stored serverHost overrides the configured API host.
        String serverHost = preferencesSynchronous.getString("serverHost", defaultServerHost);
        return serverHost;
    }

    @Override
    public String getPublicKey() {
        String aliTtsKey = this.appContext.getConfig().getString("aliTtsKey");
        return aliTtsKey;
    }

    @Override
    public String getIv() {
        String iV = this.versionInfo.getVolume();
        if (TextUtils.isEmpty(iV)) {
            // An empty volume falls back to "1.4".
            iV = "1.4";
        }
        return iV;
    }

    @Override
    public String getPrivateKey() {
        DeviceIdProvider idProvider = ServiceLocator2.getService(DeviceIdProvider.class);
        String deviceId = idProvider.getDiu();
        // The private key is the diu, else the adiu, else the "taobaoId" config value, and it is
        // empty when all three are empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ServiceLocator2.getService(DeviceIdProvider.class).getAdiu();
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = this.appContext.getConfig().getString("taobaoId", "");
        }

        return deviceId;
    }
}
