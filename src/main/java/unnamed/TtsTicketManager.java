/*
 * Obtains temporary STS credentials for an offline speech engine and turns them into a request
 * JSON. fetchTicket first tries the encrypted ticket stored under tts_ticket; if it decrypts and
 * parses with all three fields present, the callback gets the JSON at once. Otherwise it registers
 * a listener on the CryptoProvider that parses the response, stores it through saveTicket and
 * answers with the JSON, or with null on an empty or incomplete response.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mit.nui.NlsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsTicketManager {
    public static void saveTicket(String ticket) {
        RequestParams config = TtsManager.getInstance().getIntent();
        // The stored value is the encrypted form; readers must decrypt it, as fetchTicket does
        // with its provider argument.
        ticket = config.getCryptoProvider().encrypt(ticket);
        config.getKeyValueStore().putString("tts_ticket", ticket);
    }

    public static String getTicket() {
        // Returns an empty string when no ticket was saved, which fetchTicket treats as absent.
        return TtsManager.getInstance().getIntent().getKeyValueStore().getString("tts_ticket", "");
    }

    public static void fetchTicket(Context context, CryptoProvider provider, ResultCallback callback) {
        String encryptedTicket = getTicket();
        if (!TextUtils.isEmpty(encryptedTicket)) {
            String decryptedTicket = provider.decrypt(encryptedTicket);
            StsCredentials credentials = StsCredentials.parse(decryptedTicket);
            if (credentials != null && !credentials.isInvalid()) {
                String json = buildRequestJson(context, provider, credentials);
                callback.onResult(json);
                return;
            }
        }

        // Within this listener the callback is invoked once per response: with JSON for usable
        // credentials, with null otherwise.
        provider.setListener(responseString -> {
            if (responseString != null && !responseString.isEmpty()) {
                StsCredentials receivedCredentials = StsCredentials.parse(responseString);
                if (receivedCredentials != null && !receivedCredentials.isInvalid()) {
                    saveTicket(responseString);
                    String json = buildRequestJson(context, provider, receivedCredentials);
                    callback.onResult(json);
                    return;
                }

                callback.onResult(null);
                return;
            }

            callback.onResult(null);
        });
    }

    public static String buildRequestJson(Context context, CryptoProvider provider, StsCredentials credentials) {
        String workspace = NlsUtils.getWorkspaceName(context);
        JSONObject requestJson = new JSONObject();

        // A JSONException is reported, and the fields added before it are still returned as JSON.
        try {
            requestJson.put("ak_id", credentials.accessKeyId);
            requestJson.put("ak_secret", credentials.accessKeySecret);
            requestJson.put("sts_token", credentials.securityToken);
            requestJson.put("app_key", provider.getPublicKey());
            requestJson.put("device_id", provider.getPrivateKey());
            requestJson.put("sdk_code", "software_nls_tts_offline");
            requestJson.put("workspace", workspace);
            requestJson.put("mode_type", "0");
        } catch (JSONException ez) {
            ErrorReporter4.report(ez);
        }

        return requestJson.toString();
    }

    public interface ResultCallback {
        void onResult(String json);
    }

    public static class StsCredentials {
        public String accessKeySecret;
        public String accessKeyId;
        public String securityToken;

        /**
         * Missing keys become empty strings through optString, so a well-formed but incomplete
         * object still parses and isInvalid catches it; malformed JSON returns null.
         */
        public static StsCredentials parse(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                StsCredentials info = new StsCredentials();
                info.accessKeyId = obj.optString("stsAccessKeyId");
                info.accessKeySecret = obj.optString("stsAccessKeySecret");
                info.securityToken = obj.optString("stsToken");
                return info;

            } catch (JSONException ez) {
                ErrorReporter4.report(ez);
            }

            return null;
        }

        public boolean isInvalid() {
            return TextUtils.isEmpty(accessKeyId)
                || TextUtils.isEmpty(accessKeySecret)
                || TextUtils.isEmpty(securityToken);
        }
    }
}
