/*
 * Holds the one-time setup for page tracing. init stores the Application and TraceConfig, creates
 * the reporter, registers a log filter and the page and event listeners, and starts a session with
 * sessionId. The config getters read the stored TraceConfig, and the report methods forward to the
 * reporter only after init. A synchronized LRU cache counts hits per URL, ignoring the query
 * string.
 */
package unnamed

import android.app.Application
import android.util.LruCache
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object WebViewHelper {
    /** 启动时随机生成的会话 ID */
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * These are lateinit, so getApplication and the config getters throw if called before init.
     */
    private lateinit var mApplication: Application

    private lateinit var mConfig: TraceConfig

    private var pageListener: PageListenerImpl? = null
    private var eventListener: EventListenerImpl? = null

    private val initialized = AtomicBoolean(false)

    /** 报告者实例，用于上报相关数据。 */
    private var reporter: ReporterImpl? = null
    /**
     * Holds at most 1000 URLs; adding one more evicts the least recently used entry, and that
     * entry's count starts again from zero.
     */
    private val urlHitCache by lazy {
        LruCache<String, Int>(1000)
    }

    fun getRequestConfig(): KeyValueStore3 = mConfig.traceSpConfig

    fun getTrackConfig(): BridgeInfoProvider = mConfig.traceDataConfig

    fun getSettingsConfig(): JsBridge2 = mConfig.traceUploadConfig

    fun getApplication(): Application = mApplication

    fun isDebug3(): Boolean = mConfig.traceLogConfig.isDebug

    fun isInitialized(): Boolean = initialized.get()

    @Synchronized
    fun recordUrlHit(url: String) {
        val key = stripQuery(url)
        // Example: a.com/p?x=1 then a.com/p?y=2 both count under a.com/p, giving 2.
        val newCount = (urlHitCache[key] ?: 0) + 1
        urlHitCache.put(key, newCount)
    }

    @Synchronized
    fun getUrlHitCount(url: String): Int {
        return urlHitCache[stripQuery(url)] ?: 0
    }

    /**
     * 已初始化时交给 reporter 上报。
     *
     * @param data 要上报的数据
     */
    fun reportRecord(data: RecordCollector) {
        if (!initialized.get()) {
            return
        }
        reporter?.reportRecord(data)
    }

    /**
     * 已初始化时交给 reporter 上报。
     *
     * @param json JSON字符串
     */
    fun reportJson(json: String) {
        if (!initialized.get()) {
            return
        }
        reporter?.reportJson(json)
    }

    /**
     * 已初始化时交给 reporter 上报。
     *
     * @param data 要上报的数据
     */
    fun reportSession(data: LifecycleEvent) {
        if (!initialized.get()) {
            return
        }
        reporter?.reportSession(data)
    }

    /**
     * 已初始化时交给 reporter 上报。
     *
     * @param data 要上报的数据
     */
    fun reportNetwork(data: ErrorReport) {
        if (!initialized.get()) {
            return
        }
        reporter?.reportNetwork(data)
    }

    /**
     * 初始化，仅首次调用生效。
     *
     * @param application 应用实例
     * @param config 配置
     */
    fun init(application: Application, config: TraceConfig) {
        // Only the first caller runs the setup. The flag turns true before reporter is assigned,
        // so a concurrent report call may pass the check and then do nothing.
        if (initialized.compareAndSet(false, true)) {
            mApplication = application
            mConfig = config
            reporter = DefaultReporter()

            mConfig.traceLogConfig.logFilter()?.let {
                LogFilterRegistry.register(it)
            }

            ModuleInit.start()

            val manager = ServiceLocator.getService(ConfigService::class.java)
            pageListener = PageListenerImpl()
            manager.pageRegistry().addListener(pageListener!!)
            eventListener = EventListenerImpl()
            manager.eventRegistry().addListener(eventListener!!)

            SessionStarter.start(sessionId)
        }
    }

    private fun stripQuery(url: String): String {
        val index = url.indexOf('?')
        // Because of index > 0, a URL starting with '?' or containing no '?' is returned
        // unchanged.
        return if (index > 0) url.substring(0, index) else url
    }
}
