/*
 * preload marks a page URL as pending and fetches its configured resources unless a fresh,
 * successful response is already registered for it. Each resource request is reported, and
 * successful responses are stored in PreloadRegistry. The URL leaves the pending list when nothing
 * needs fetching, when a request callback runs, or on cancel.
 */
package unnamed

import com.valdevia.widget.webview.accelerator.PreloadConfig
import java.util.ArrayList

/**
 * 预加载管理器
 *
 * 根据规则获取并请求预加载资源，成功的响应交给 [PreloadRegistry] 保存。
 */
class PreloadManager {

    private val config = PreloadConfig // 预加载配置
    private val loader = WebViewRequestDeliver() // 预加载加载器
    /**
     * Blocks a second preload for a URL that is already in progress; entries leave only through
     * remove calls.
     */
    private val pendingUrls = ArrayList<String>() // 等待处理的 url 集合

    private fun fetchResources(url: String) {
        // 检查是否已经缓存了匹配的请求响应
        val response = PreloadRegistry.getResponse(url)
        if (response != null && response.isSuccess && !response.isExpired) {
            pendingUrls.remove(url)
            return
        }

        // 根据规则获取预加载的资源列表并执行预加载
        val preloadWebResources = config.getResources(url)
        if (preloadWebResources.none()) {
            pendingUrls.remove(url)
            return
        }

        // Each callback removes the page URL, so with several resources the first finished request
        // already lets a new preload of that URL start.
        for (webResource in preloadWebResources) {

            // 上报预加载请求
            StatsReporter.reportPreloadRequest(url, webResource.url)

            // 请求资源
            loader.request(webResource) { response ->

                if (response.isSuccess) {
                    // 上报预加载响应缓存
                    StatsReporter.reportPreloadCache(url, webResource.url)

                    // 保存响应内容信息
                    PreloadRegistry.store(webResource.url, response)
                }

                // 上报预加载请求结果
                StatsReporter.reportEvent("h5_content_preload", "preload_req_succ", mutableMapOf<String, String>().apply {
                    put("pageUrl", url.substringBefore("?"))
                    put("requestUrl", webResource.url)
                    put("response", ResponseFormatter.format(response.body, 200))
                })

                // 去除该 url
                pendingUrls.remove(url)
            }
        }
    }

    /**
     * Removing the URL here lets a later preload of the same URL start again.
     */
    fun cancel(url: String) {
        loader.cancel(url)
        pendingUrls.remove(url)
    }

    fun preload(url: String) {
        if (pendingUrls.contains(url)) {
            return
        }

        pendingUrls.add(url)
        fetchResources(url)
    }
}
