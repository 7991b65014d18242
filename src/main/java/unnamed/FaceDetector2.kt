/*
 * Runs its work on the worker executor when there is one, otherwise on the calling thread, and
 * reads the shared capture state. On failure the cache first finishes its failed frames; then save
 * writes every kept capture. A file that fails to write is logged and skipped, so the callback
 * gets only the files written, possibly none.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import java.io.File
import java.io.FileOutputStream

/**
 * Ends a liveness check's image capture, off the main thread: a failed check first keeps its last
 * error frame (debug only), then every frame the image cache kept is written as a JPEG into the
 * check's image folder, and the callback gets the files.
 */
class FaceDetector2(val context: Context) {

    fun detect(taskType: Int, success: Boolean, callback: (List<BitmapFileInfo>) -> Unit) {
        val work = Runnable {
            val cache = CaptureState.imageCache
            if (!success) cache.finishFailedCache(taskType)
            callback(save(cache))
        }
        // With no worker executor, the work, callback included, runs synchronously on the caller's
        // thread.
        TaskExecutors.workerExecutor?.execute(work) ?: work.run()
    }

    private fun save(cache: ImageCacheManager): List<BitmapFileInfo> {
        // With no image folder, nothing is written and the callback gets an empty list.
        val dir = CaptureState.imageFile() ?: return emptyList()
        dir.mkdirs()
        val files = ArrayList<BitmapFileInfo>()
        for (captures in cache.capturesByType.values) {
            for (capture in captures) {
                // Captures with no file name, or whose bitmap is already recycled, are skipped.
                val name = capture.fileName ?: continue
                if (capture.bitmap.isRecycled) continue
                val file = File(dir, name)
                try {
                    // JPEG at quality 90; use closes the stream even when compress throws.
                    FileOutputStream(file).use { capture.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    files.add(BitmapFileInfo(file.absolutePath))
                } catch (e: Exception) {
                    // A failed write is logged and left out of the list, and the loop moves on to
                    // the next capture.
                    FaceLogger.logMessage(null, "save $name", e)
                }
            }
        }
        return files
    }
}
