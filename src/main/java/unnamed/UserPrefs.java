/*
 * Reads two user values from the shared-preferences store obtained through ServiceLocator2 and
 * PreferenceProvider, returning an empty string when nothing is stored.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrefs
{
    public static String getUserAdCode()
    {
        return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString())
                                         .getString("user_ad_code", "");
    }

    public static String getLoginToken()
    {
        SharedPreferences sp = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
        String accessToken = sp.getString("login_token_key", "");
        if (TextUtils.isEmpty(accessToken))
        {
            return "";
        }
        String token = "";
        try
        {
            // The stored value is a JSON object and only its token field is returned; malformed
            // JSON is logged and yields an empty string, and optString also gives an empty string
            // when the field is missing.
            JSONObject tokenJObj = new JSONObject(accessToken);
            token = tokenJObj.optString("token");
        }
        catch (JSONException e)
        {
            Logger2.logStackTrace(e);
        }
        return token;
    }
}
