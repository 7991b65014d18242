/*
 * Process-wide holder for the face SDK's executors, main-thread handler, application context and
 * detection config. init creates any executor that is still null, so later calls keep the existing
 * ones. init also clears a cached resource directory. Until init runs, the executor getters return
 * null and postToMain posts nothing.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object TaskExecutors {
  var workerExecutor: Executor? = null
  var mainExecutor: Executor? = null
  @JvmField var backgroundExecutor: Executor? = null
  @JvmField var singleExecutor: Executor? = null

  var mainHandler: Handler? = null
  var appContext: Context? = null
  private var sessionId = System.currentTimeMillis().toString()
  @JvmField
  var config: DetectConfig = DetectConfig()

  internal fun shutdownExecutor(executor: Executor?, onFinished: (() -> Unit)?) {
    try {
      if (executor == null) return
      try {
        if (executor is ExecutorService && !executor.isShutdown) {
          executor.shutdown()
        }
      } catch (t: Exception) {
        FaceLogger.logMessage(null, null, t)
      }
    } finally {
      // Runs the callback after a null executor, a non-ExecutorService executor, or a failed
      // shutdown.
      onFinished?.invoke()
    }

  }

  internal fun init(context: Context) {
    // Only the application context is kept, not the context that was passed in.
    this.appContext = context.applicationContext
    this.mainHandler = Handler(Looper.getMainLooper())

    if (workerExecutor == null) {
      // A ThreadPoolExecutor adds threads past its core size only when its queue is full, and this
      // unbounded queue never fills, so at most two threads run.
      workerExecutor = ThreadPoolExecutor(
        2, 4, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()
      )
    }

    if (mainExecutor == null) {
      mainExecutor = ContextCompat.getMainExecutor(context)
    }

    if (backgroundExecutor == null) {
      backgroundExecutor = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()
      )
    }

    if (singleExecutor == null) {
      // One worker thread plus a queue with room for one task; any further submission is discarded
      // without an error.
      singleExecutor = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(1), ThreadPoolExecutor.DiscardPolicy()
      )
    }

    // A failure while clearing the directory is logged and does not stop init.
    kotlin.runCatching {
      val resDir = File(context.cacheDir.toString() + File.separator + "yyf_res")
      DebugFlags.clearDirectory(resDir)
    }.onFailure {
      FaceLogger.logMessage(null, null, it)
    }

  }

  internal fun postToMain(run: Runnable) {
    mainHandler?.post(run)
  }

  fun getSingleExecutor(): Executor? {
    return singleExecutor
  }

  fun getBackgroundExecutor(): Executor? {
    return backgroundExecutor
  }
}
