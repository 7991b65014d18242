/*
 * Each line is written under the instance's lock, so concurrent callers never interleave, and the
 * file is kept near a size limit. LogConfig is open so a subclass can change the folder, the limit
 * or the file name.
 */
package unnamed

import com.valdevia.global.AMapAppGlobal
import com.valdevia.liveness.detect.log.ILogFile
import java.io.File
import java.io.FileWriter

/**
 * Appends log text to the file logFileName() in the folder config.filePath (by default the app's
 * files folder); when the file has grown past config.maxSize bytes it starts over.
 */
class FileLogger(private val config: LogConfig) : ILogFile {

    open class LogConfig {
        /**
         * Null when no application is available, and log2File then drops every line.
         */
        open val filePath: String? = AMapAppGlobal.getApplication()?.filesDir?.absolutePath
        open val maxSize: Int = 5 * 1024 * 1024

        open fun logFileName(): String = "yyface.log"
    }

    @Synchronized
    override fun log2File(text: String) {
        val dir = config.filePath ?: return
        try {
            val file = File(dir, config.logFileName())
            file.parentFile?.mkdirs()
            // The size is checked before writing, so the file can end one line past maxSize. The
            // next call then truncates it, e.g. at 5,242,880 bytes or more, all earlier lines are
            // lost.
            val append = file.length() < config.maxSize
            FileWriter(file, append).use { it.write(text + "\n") }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
