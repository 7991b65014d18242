package unnamed

/**
 * 日志级别枚举
 */
enum class LogLevel(level: Int) {
    /**
     * 无日志
     */
    NONE(0),

    /**
     * 仅记录错误
     */
    ERROR(1),

    /**
     * 更详细的信息
     */
    DEBUG(2);
}
