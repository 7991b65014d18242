/*
 * In debug mode, zips the image directory named by "img_file_dir" in the liveness result's extra
 * JSON and uploads the archive through the reporter. It then reports the outcome as an
 * "img_report" event. uploadAsync runs uploadZip on the worker executor and ignores any failure;
 * uploadZip itself runs on the caller's thread.
 */
package unnamed

import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

class ImageReportUploader(val reporter: IReportAbility, val result: LivenessResult) {
    fun uploadAsync() {
        if (!isDebugEnabled()) return
        TaskExecutors.workerExecutor?.execute {
            try {
                uploadZip()
            } catch (ignore: Throwable) {
            }
        }
    }

    fun uploadZip() {
        val jsonObject = JSONObject(result.extJsonInfo)
        val fileDir = jsonObject.optString("img_file_dir")
        val fileSrc = File(fileDir)
        if (!fileSrc.exists()) return
        var fos: FileOutputStream? = null
        //压缩包
        val file = File(fileSrc.parent, fileSrc.name + ".zip")
        try {
            fos = FileOutputStream(file)
            ZipUtils.zip(fileSrc.absolutePath, fos, true)
        } catch (e: Exception) {
            FaceLogger.logMessage(null, null, e)
        } finally {
            FileUtils6.closeQuietly(fos)
        }
        // Nothing is uploaded if zipping failed or produced an empty file.
        if (!file.exists() || file.length() == 0L) return

        // A code of 1 counts as success, and only then is the archive deleted, if the config asks
        // for it.
        reporter.uploadReportFile(file) { code, url, msg ->
            if (code == 1) {
                //清理不需要的图像缓存
                try {
                    if (TaskExecutors.config.deleteAfterUpload) file.delete()
                } catch (ignore: Throwable) {

                }
            }

            // Reported whatever the upload code, carrying the url and msg that the callback
            // received.
            try {
                val jsonObject = JSONObject()
                jsonObject.put("action", "img_report")
                jsonObject.put("value", result.code)
                jsonObject.put("url", url)
                jsonObject.put("msg", msg)
                reporter.reportData("yyface_report", jsonObject.toString())
            } catch (ignore: Throwable) {
            }
        }
    }
}
