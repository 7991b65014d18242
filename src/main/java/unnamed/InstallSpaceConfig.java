/*
 * Reads the minimum install space from the ajx_cloud_nativeCloud cloud config at
 * ANDROID_INSTALL_SPACE.minSpace; empty config, missing keys or malformed JSON all give 0.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallSpaceConfig {

    /**
     * 云控配置中的安装最小空间
     */
    public static int getMinInstallSpace(){
        String configStr = ServiceLocator2.getService(CloudConfigService.class).getConfigString("ajx_cloud_nativeCloud","");
        if (TextUtils.isEmpty(configStr)){
            return 0;
        }

        int minSpace = 0;
        try {
            // 解析数据
            JSONObject jsonObject = new JSONObject(configStr);
            JSONObject installSpace = jsonObject.optJSONObject("ANDROID_INSTALL_SPACE");
            if (installSpace != null){
                minSpace = installSpace.optInt("minSpace",0);
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return minSpace;
    }

}
