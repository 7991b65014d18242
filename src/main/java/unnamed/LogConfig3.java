/*
 * Holds settings for log file output and upload: file size and count limits, path, name, flush and
 * cache state, and the network and strategy interfaces. Values are set through the nested Builder.
 * Its build checks required fields, fills defaults for the limits and returns the configuration,
 * which the getters then expose.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;
import com.autonavi.jni.alc.inter.IALCNetwork;
import com.autonavi.jni.alc.inter.IALCRecordNetwork;

import java.security.InvalidParameterException;

/**
 * 日志输出配置类
 */
public class LogConfig3 {
    /**
     * 150 * 1024 = 153600. build substitutes this, and DEFAULT_MAX_FILES (20), when the matching
     * limit is zero or negative. Both are non-final statics, so changing them affects every later
     * build.
     */
    public static int DEFAULT_MAX_FILE_SIZE = 150 * 1024;
    public static int DEFAULT_MAX_FILES = 20;

    /**
     * 单个文件最大限制
     */
    public int maxFileSize;

    /**
     * 最大的文件数量限制
     */
    public int maxFiles;

    /**
     * 写入开关
     */
    public boolean enabled = false;

    /**
     * 日志缓存优先级
     */
    public int priority = 0;

    /**
     * 当前要写入文件的路径
     */
    public String logPath;

    /**
     * 当前要写日志的名称
     */
    public String logName;

    /**
     * 上一次flush的时间
     */
    public long lastFlushTime = 0;

    /**
     * 缓存的日志个数
     */
    public int pendingCount = 14;

    /**
     * Defaults to 3 and can be changed through withCacheLevel.
     */
    public int cacheLevel = 3;

    /**
     * 缓存的时间结点
     */
    public LongSparseArray cacheMap = new LongSparseArray<>();

    /**
     * Required: build rejects a configuration whose network is null; the other interfaces are
     * optional.
     */
    public IALCNetwork network;
    public IALCCloudStrategy cloudStrategy;
    /**
     * Set by Builder.withCloudStrategy.
     */
    public IALCCloudStrategy uploadStrategy;
    public IALCRecordNetwork recordNetwork;

    public IALCNetwork getNetwork() {
        return network;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public IALCCloudStrategy getCloudStrategy() {
        return cloudStrategy;
    }

    public String getLogPath() {
        return logPath;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public String getLogName() {
        return logName;
    }

    /**
     * Returns the map itself, so callers share it with this configuration.
     */
    public LongSparseArray getCacheMap() {
        return cacheMap;
    }

    public long getLastFlushTime() {
        return lastFlushTime;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    public int getPriority() {
        return priority;
    }

    public IALCRecordNetwork getRecordNetwork() {
        return recordNetwork;
    }

    public static final class Builder {
        /**
         * Each builder owns one configuration object and build returns that same object, so
         * setters called after build still change it.
         */
        public LogConfig3 config = new LogConfig3();

        public Builder withNetwork(IALCNetwork network) {
            config.network = network;
            return this;
        }

        public Builder withRecordNetwork(IALCRecordNetwork network) {
            config.recordNetwork = network;
            return this;
        }

        public Builder withMaxFiles(int count) {
            config.maxFiles = count;
            return this;
        }

        public Builder withCloudStrategy(IALCCloudStrategy cloudStrategy) {
            config.uploadStrategy = cloudStrategy;
            return this;
        }

        public Builder withLogPath(String logPath) {
            config.logPath = logPath;
            return this;
        }

        public Builder withMaxFileSize(int maxFileSize) {
            config.maxFileSize = maxFileSize;
            return this;
        }

        public Builder withLogName(String logName) {
            config.logName = logName;
            return this;
        }

        public Builder withLastFlushTime(long time) {
            config.lastFlushTime = time;
            return this;
        }

        public Builder withCacheMap(LongSparseArray cacheMap) {
            config.cacheMap = cacheMap;
            return this;
        }

        public Builder withEnabled(boolean isEnable) {
            config.enabled = isEnable;
            return this;
        }

        public Builder withCacheLevel(int level) {
            config.cacheLevel = level;
            return this;
        }

        public Builder withPriority(int priority) {
            config.priority = priority;
            return this;
        }

        public LogConfig3 build() {
            // A null or empty path or name, or a null network, throws InvalidParameterException
            // before any default is applied.
            if (TextUtils.isEmpty(config.logPath)
                    || TextUtils.isEmpty(config.logName)
                    || config.network == null) {
                throw new InvalidParameterException("Logs日志参数设置错误!");
            }
            // If withMaxFiles is given 0 or never called, maxFiles is 0 and becomes 20; a positive
            // value is kept.
            if (config.maxFiles <= 0) {
                config.maxFiles = DEFAULT_MAX_FILES;
            }
            if (config.maxFileSize <= 0) {
                config.maxFileSize = DEFAULT_MAX_FILE_SIZE;
            }
            return config;
        }
    }
}
