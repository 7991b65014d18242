/*
 * Records analytics events for oversized page parameters and for the first cold-boot timing.
 * reportPageData resolves a page path through getPagePath, measures the parameter's string form in
 * bytes, and records a page_data_monitor event only when the size reaches the limit.
 * reportColdBoot makes at most one attempt per process, guarded by a static flag.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDataReporter {

  public static boolean coldBootReported;

  public static void reportPageData(String uri, Object param, int type) {

    String pagePath = getPagePath(uri);
    if(TextUtils.isEmpty(pagePath)) {
      return;
    }

    // Type 1 maps to "pageData" and any other value maps to "backPageData".
    String prefix = type == 1 ? "pageData" : "backPageData";

    String paramStr = String.valueOf(param);
    // String.valueOf turns a null param into "null", so null and empty parameters are skipped.
    if("null".equals(paramStr) || "".equals(paramStr)) {
      return;
    }

    // The byte count uses the platform default charset.
    int paramSize = paramStr.getBytes().length;
    int maxByte = 200 * 1024;
    int maxSize = maxByte;

    int allowSize = ((AppConfigService) ServiceLocator2
        .getService(AppConfigService.class))
        .getConfig().pageDataConfig.maxSizeKb;
    // A positive maxSizeKb overrides the 200 KB default, for example 50 gives 51200 bytes.
    if(allowSize > 0) {
      maxSize = allowSize * 1024;
    }

    // Only sizes at or above the limit are reported.
    if(paramSize < maxSize) {
      return;
    }

    try {
      JSONObject paramJson = new JSONObject();
      paramJson.put("paramsSize", paramSize);
      paramJson.put("pagePath", pagePath);

      Analytics.record("native", prefix, "page_data_monitor", paramJson.toString());

    } catch (JSONException e) {
      Logger2.logStackTrace(e);
    }
  }

  public static String getPagePath(String uri) {

    if(TextUtils.isEmpty(uri)) {
      return "";
    }

    if(uri.startsWith("path://")) {
      return uri;
    }

    PreferenceProvider preference = ServiceLocator2.getService(PreferenceProvider.class);

    SharedPreferences spmCfg = preference.get(StorageType.save_mult_cp.toString());
    String aliPayScheme = spmCfg.getString("scheme", "");

    ModuleProvider wrapper = ServiceLocator2.getService(ModuleProvider.class);

    String appScheme = wrapper.getMapStateProvider().getConfig()
        .getString("appScheme");

    // The emptiness check stops an empty stored scheme from matching every URI, since
    // startsWith("") is true.
    boolean isScheme = uri.startsWith(appScheme)
        || (!TextUtils.isEmpty(aliPayScheme) && uri.startsWith(aliPayScheme));

    if(isScheme) {
      Uri uri1 = Uri.parse(uri);
      Set<String> keys = uri1.getQueryParameterNames();
      // Returns the path query parameter of a scheme URI, and an empty string otherwise.
      if(keys != null && !keys.isEmpty() && keys.contains("path")) {
        return uri1.getQueryParameter("path");
      }
    }

    return "";
  }

  public static void reportColdBoot(long fd) {
    if(fd > 0 && !coldBootReported) {
      // The flag is set before the page check, so a boot first seen on a non-Ajx3Page page is
      // never reported later.
      coldBootReported = true;
      if(!(PageManager.getCurrentPage() instanceof Ajx3Page)) {
        return;
      }

      long ast = TimeProvider.getInstance().getStartTime();
      long st = TimeProvider.getInstance().getCreateTime();

      try {
        JSONObject json = new JSONObject();
        json.put("ast", ast);
        // Times are offsets from ast, for example ast 1000, create 1300 and fd 2500 give as 300
        // and fd 1500.
        json.put("as", st - ast);
        json.put("fd", fd - ast);
        Analytics.record("native", "clodBootData", "cold_boot_data", json.toString());
      } catch (JSONException e) {
        Logger2.logStackTrace(e);
      }
    }
  }
}
