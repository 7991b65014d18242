/*
 * Groups five tracing dependencies. Each is lateinit and must be assigned before it is first read.
 */
package unnamed

/**
 * 埋点跟踪配置
 */
class TraceConfig {
    lateinit var traceUploadConfig: JsBridge2
    lateinit var traceExtraConfig: ResourceHandler
    lateinit var traceSpConfig: KeyValueStore3
    lateinit var traceLogConfig: EnvironmentConfig
    lateinit var traceDataConfig: BridgeInfoProvider
}
