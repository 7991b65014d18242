/*
 * Rewrites http and https URLs using a cloud-configured JSON array of originKey/replaceKey pairs.
 * Only the first pair whose originKey occurs in the URL is applied. Any other URL, or a missing or
 * malformed config, comes back unchanged.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlReplacer implements StringFilter {

    public static String getReplaceUrlConfig() {
        CloudConfigService cloudConfigService = ServiceLocator2.getService(CloudConfigService.class);
        return cloudConfigService.getString("ajx_cloud_replaceWebviewUrlList", null);
    }

    @Override
    public String filter(String url) {
        // 如果为空 或者不是下面两个开头 不进行替换操作
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        boolean needReplace = url.startsWith("http://") || url.startsWith("https://");
        if (!needReplace) {
            return url;
        }

        try {
            String replaceUrlListStr = getReplaceUrlConfig();
            if (TextUtils.isEmpty(replaceUrlListStr)) {
                return url;
            }

            JSONArray replaceUrlList = new JSONArray(replaceUrlListStr);
            for (int i = 0; i < replaceUrlList.length(); i++) {
                // A non-object entry throws, which ends the scan and returns the URL unchanged.
                JSONObject replaceUrlInfo = replaceUrlList.getJSONObject(i);
                String originKey = replaceUrlInfo.optString("originKey");
                String replaceKey = replaceUrlInfo.optString("replaceKey");
                // Pairs missing either key are skipped rather than ending the scan.
                if (TextUtils.isEmpty(originKey) || TextUtils.isEmpty(replaceKey)) {
                    continue;
                }
                if (url.contains(originKey)) {
                    return url.replaceAll(originKey, replaceKey);
                }
            }

        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
        return url;
    }

}
