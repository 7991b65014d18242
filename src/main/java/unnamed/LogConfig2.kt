/*
 * Log config naming the log file, with yyface.log used when no name is given.
 */
package unnamed

/**
 * 日志配置实现
 */
class LogConfig2 internal constructor(private val fileName: String?) : FileLogger.LogConfig() {
    override fun logFileName(): String {
        return fileName ?: "yyface.log"
    }
}
