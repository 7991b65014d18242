/*
 * Writes log lines to an injected ILogFile and does nothing unless logEnabled and fileLogEnabled
 * are both true and logFile is set. Every written line starts with the prefix from buildPrefix.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.liveness.detect.log.ILogFile

object FaceLogger {

    var fileLogEnabled: Boolean = false
    var logEnabled: Boolean = false
    var logFile: ILogFile? = null

    fun logMessage(params: String?, type: String?, th: Throwable?) {
        if (logEnabled) {
            if (fileLogEnabled) {
                val logFile = this.logFile
                if (logFile != null) {
                    // The written text is the prefix and a newline, then, if a throwable is given,
                    // its toString and one tab-indented "at" line per stack frame.
                    val paramsString: String = buildPrefix(params)
                    val stringBuilder = StringBuilder()
                    if (paramsString != null) {
                        stringBuilder.append(paramsString)
                        stringBuilder.append("\n")
                    }
                    if (th != null) {
                        val stacks = th.stackTrace
                        stringBuilder.append(" Called: " + th.toString())
                        stringBuilder.append("\n")
                        for (stack in stacks) {
                            stringBuilder.append("\t")
                            stringBuilder.append("at ")
                            stringBuilder.append(stack.toString())
                            stringBuilder.append("\n")
                        }
                    }
                    logFile.log2File(stringBuilder.toString())
                }
            }
            buildPrefix(params)
        }
    }

    fun logThrowable(th: Throwable?) {
        logMessage(params = null, type = null, th = th)
    }

    fun logText(params: String?, text: String?) {
        if (logEnabled) {
            if (fileLogEnabled) {
                val logFile = this.logFile
                if (logFile != null) {
                    // No separator is added beyond the prefix's trailing space, and a null text is
                    // appended as the word null.
                    logFile.log2File(buildPrefix(params) + text)
                }
            }
            buildPrefix(params)
        }
    }

    fun buildPrefix(params: String?): String {
        // TextUtils.isEmpty treats null and zero-length params alike, so both give the bare
        // prefix, while "abc" gives "YYFace-abc ".
        return if (TextUtils.isEmpty(params)) "YYFace" + ' '.toString() else "YYFace-$params "
    }

}
