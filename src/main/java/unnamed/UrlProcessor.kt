/*
 * Rewrites web page URLs before loading: rewriteUrl swaps the URL's prefix for a domain chosen per
 * path, then appendTraceIds adds appTraceId and pageTraceId query parameters. Both steps are gated
 * by cloud config read on every call, which counts as on when absent or unreadable. processUrl
 * chains them and falls back to the input URL whenever anything throws or yields null.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import org.json.JSONObject
import java.util.UUID

class UrlProcessor {
    /**
     * One random id per instance, sent as pageTraceId on every URL this instance processes.
     */
    private val webSessionId = "web_" + UUID.randomUUID()
    private val domainRulePath = "/api/v1/wukong/lookup/domain/getApiServiceDomainRule"
    /**
     * Fetched from EventReporter2 on first use and reused afterwards.
     */
    private val appTraceIdLazy: Lazy<String> = lazy {
        ServiceLocator2.getService(EventReporter2::class.java).getAppTraceId()
    }

    fun isWebHostMultiEnabled(): Boolean {
        try {
            val webHostMulti = JSONObject(ServiceLocator2.getService(CloudConfigService::class.java).getConfigValue("ajx_cloud_nativeDepend", "")).optString("webHostMulti")
            if (!TextUtils.isEmpty(webHostMulti)) {
                return JSONObject(webHostMulti).optBoolean("enable", true)
            }
        } catch (e: Exception) {
            Logger2.logStackTrace(e)
        }
        return true
    }

    /**
     * Only an explicit trace enable other than 1 turns tracing off; missing config or parse errors
     * leave it on.
     */
    fun isTraceEnabled(): Boolean {
        try {
            val webHostMulti = JSONObject(ServiceLocator2.getService(CloudConfigService::class.java).getConfigValue("ajx_cloud_nativeDepend", "")).optString("trace")
            if (!TextUtils.isEmpty(webHostMulti)) {
                return JSONObject(webHostMulti).optInt("enable", 1) == 1
            }
        } catch (e: Exception) {
            Logger2.logStackTrace(e)
        }
        return true
    }

    fun processUrl(originUrl: String?): String? {
        val result = runCatching {
            if (!isWebHostMultiEnabled()) {
                // The non-local return skips both steps and hands back the original URL unchanged.
                return originUrl
            }
            appendTraceIds(rewriteUrl(originUrl))
        }.getOrNull()
        return result ?: originUrl
    }

    fun appendTraceIds(url: String?): String? {
        var str = url
        if (str == null || str.length == 0) {
            str = null
        }
        if (str == null) {
            return url
        }
        if (!isTraceEnabled()) {
            return url
        }
        return UrlUtil.addParam(UrlUtil.addParam(str, "appTraceId", getAppTraceId()), "pageTraceId", webSessionId)
    }

    fun rewriteUrl(url: String?): String? {
        var target = url
        if (TextUtils.isEmpty(target) || "null" == target) {
            target = null
        }
        if (target == null) {
            return url
        }
        var uri = Uri.parse(target)
        val host = uri.host ?: return url
        // hosts of this domain are first mapped to the SaaS H5 domain
        if (host.contains("rides.example")) {
            target = HostConfig.resolveHost(target)
            uri = Uri.parse(target)
        }
        val path = uri.path ?: return url
        // Splits at the first occurrence of the path: for a URL whose path /a/b starts at index
        // 15, prefix is the first 15 characters (scheme and host) and suffix keeps /a/b plus any
        // query.
        val index = target.indexOf(path)
        val prefix = target.substring(0, index)
        // The domain-rule lookup path itself is never remapped.
        if (!path.contains(domainRulePath)) {
            val mappedPrefix = ServiceLocator2.getService(ErrorTracker::class.java).getDomainForPath(prefix, path)
            // An empty or literal "null" mapping leaves the URL as it is.
            if ("null" != mappedPrefix && !TextUtils.isEmpty(mappedPrefix)) {
                val suffix = target.substring(index)
                target = mappedPrefix + suffix
            }
        }
        return target
    }

    fun getAppTraceId(): String {
        return appTraceIdLazy.value
    }
}
