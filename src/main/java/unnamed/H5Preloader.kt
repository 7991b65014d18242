package unnamed

import com.valdevia.widget.webview.WebViewAB

/**
 * H5 预加载入口
 *
 * 只处理以 http 开头的地址，预加载与取消受 [WebViewAB] 开关控制。
 */
class H5Preloader {

    /** 预加载管理器，负责实际的预加载请求 */
    private val preloader = PreloadManager()

    /**
     * @param url 页面地址
     */
    fun onPageFinished(url: String) {
        // 仅处理网络页面
        if (!url.startsWith("http")) return

        // Cancel uses the same query-stripped key that preload used, so the pending entry matches.
        if (WebViewAB.wifiPreload()) {
            // 以去掉查询参数后的地址作为 key 取消预加载
            preloader.cancel(url.substringBefore("?"))
        }

        // Stats are reported for every http page, whether or not the preload switch is on.
        StatsReporter.reportPageFinished(url)
        StatsReporter.reportPageFinishedTime(url)
    }

    /**
     * @param url 页面地址
     */
    fun onPageStarted(url: String) {
        // Any scheme starting with "http" passes, so https does too.
        if (!url.startsWith("http")) return

        if (WebViewAB.wifiPreload()) {
            // 以去掉查询参数后的地址作为 key 发起预加载
            preloader.preload(url.substringBefore("?"))
        }
    }
}
