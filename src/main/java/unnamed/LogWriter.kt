/*
 * Builds a FileLogger from the given path and size limit and exposes it as the nullable logFile.
 */
package unnamed

import com.valdevia.liveness.detect.log.ILogFile

class LogWriter(filePath: String, maxSize: Int) {

    var logFile: ILogFile?

    class LogFileConfig(override val filePath: String, override val maxSize: Int) :
        FileLogger.LogConfig()

    init {
        logFile = FileLogger(
            LogWriter.LogFileConfig(
                filePath, maxSize
            )
        )
    }
}
