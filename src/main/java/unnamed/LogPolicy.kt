/*
 * Holds an immutable log configuration: a level, an interval in milliseconds, an optional filter
 * and an optional enabled flag. The constructor is private, so instances come only from Builder.
 * Builder collects values through chained setters that return the same builder and fills in
 * defaults in build(). Builder has setters only for level and interval, so every built policy has
 * a null filter and enabled set to true.
 */
package unnamed

/**
 * 日志策略类
 * 表示应用的日志配置
 */
class LogPolicy {
    /**
     * @return 获取日志级别
     */
    val level: LogLevel
    /**
     * @return 获取日志间隔时间（毫秒）
     */
    val intervalMillis: Long
    /**
     * @return 自定义日志过滤器
     */
    val filter: LogFilter?
    /**
     * @return 是否启用日志
     */
    val enabled: Boolean?

    private constructor(
        level: LogLevel,
        intervalMillis: Long,
        filter: LogFilter?,
        enabled: Boolean?
    ) {
        this.level = level
        this.intervalMillis = intervalMillis
        this.filter = filter
        this.enabled = enabled
    }

    /**
     * LogPolicy 构建器
     */
    class Builder {
        private var levelValue: LogLevel? = null
        private var filterValue: LogFilter? = null
        private var enabledValue: Boolean? = true
        private var intervalMillis: Long? = null

        /**
         * 设置日志级别
         *
         * @param level 日志级别
         * @return 构建器实例
         */
        fun level(level: LogLevel): Builder {
            this.levelValue = level
            return this
        }

        /**
         * 设置日志间隔时间（毫秒）
         *
         * @param intervalMillis 间隔时间
         * @return 构建器实例
         */
        fun intervalMillis(intervalMillis: Long): Builder {
            this.intervalMillis = intervalMillis
            return this
        }

        /**
         * 构建 LogPolicy 实例
         *
         * @return LogPolicy 实例
         */
        fun build(): LogPolicy {
            // Unset values fall back here. Builder().build() gives level NONE and 10000 ms, while
            // Builder().intervalMillis(500).build() keeps 500 and still gets level NONE.
            return LogPolicy(
                levelValue ?: LogLevel.NONE,
                if (intervalMillis != null) intervalMillis!! else 10000L,
                filterValue,
                enabledValue
            )
        }
    }
}
