/*
 * Runs a face liveness check screen. On creation it lays out the views, styles the status bar,
 * copies a detection config from the launching intent into the shared TaskExecutors config, and
 * starts the front camera once camera permission is granted. Camera frames go to a FaceAnalyzer
 * built with a listener wrapped around this activity, and its debug results are drawn by
 * onDetectionResult. Every exit goes through finishForResult, which the finished flag limits to
 * one run. It delivers a LivenessResult through the intent's ResultReceiver or, without one,
 * through setResult. onDestroy shuts down the shared executors and clears the shared context.
 */
package com.valdevia.liveness.detect.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.valdevia.liveness.detect.R
import com.valdevia.liveness.detect.api.LivenessResult
import com.valdevia.liveness.detect.api.ServerDetectConfig
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfoList
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Executors
import liveness.sdk.core.detect.analysis.FaceAnalyzer
import org.json.JSONObject
import unnamed.ErrorCode2
import unnamed.ResetFaceStateAction
import unnamed.ResetTipAction
import unnamed.ResultHolder
import unnamed.TaskExecutors
import unnamed.ActivityDetectListener
import unnamed.WindowStyleUtils
import unnamed.UpdateLiveDataReference
import unnamed.FaceLogger
import unnamed.ImageCacheManager
import unnamed.DebugFlags
import unnamed.FaceChecker
import unnamed.ExitCallback
import unnamed.ConfidenceCallback
import unnamed.CaptureState
import unnamed.SystemPropertyReader

class LivenessActivity : FragmentActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    var previewView: PreviewView? = null
    var resultText: TextView? = null

    /**
     * Set by the first finishForResult call, so later calls from onStop, the exit dialog or the
     * analyzer do nothing; onPause also reads it so capture is not paused after the result is
     * sent.
     */
    var finished: Boolean = false
    var progressView: RoundProgress? = null
    /**
     * Read from the intent; when it is null, finishForResult returns the result through setResult
     * instead.
     */
    var resultReceiver: ResultReceiver? = null
    /**
     * Set only after the camera binds without error, so a screen that never started the camera
     * reports a null cost time.
     */
    var startTime: Long? = null
    var tipView: TextView? = null

    var cameraController: LifecycleCameraController? = null
    var analyzer: ImageAnalysis.Analyzer? = null
    /**
     * Matched against the request code in onRequestPermissionsResult to tell this camera request
     * apart from others.
     */
    val permissionRequestCode = 1

    // debug Info
    var bitmapFiles = ArrayList<BitmapFileInfo>()

    /**
     * Splits an ErrorCode2 into its numeric code and message; successCount defaults to 0 for every
     * error path here.
     */
    private fun finishWithCode(code: ErrorCode2, successCount: Int = 0) {
        finishForResult(code.code, code.message, successCount)
    }

    /**
     * Runs either straight from parseInputData when permission is already held, or from
     * onRequestPermissionsResult after it is granted.
     */
    private fun initCamera() {
        try {
            // Must succeed before the config and executors below are read; any failure ends the
            // screen with ERROR_INIT_SDK and skips camera setup.
            unnamed.TaskExecutors.init(applicationContext)
        } catch (e: Throwable) {
            unnamed.FaceLogger.logMessage(null, null, e)
            finishWithCode(ErrorCode2.ERROR_INIT_SDK)
            return
        }
        try {
            cameraController = LifecycleCameraController(this@LivenessActivity)
            val config = unnamed.TaskExecutors.config
            // The live-data reference is passed only when the shared config enables it, otherwise
            // the analyzer gets null.
            analyzer = FaceAnalyzer(
                    applicationContext, config,
                    if (config.liveDataEnabled) UpdateLiveDataReference(this@LivenessActivity) else null,
                    ActivityDetectListener(this@LivenessActivity)
            )
            cameraController?.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            // 设置分析器
            cameraController?.setImageAnalysisAnalyzer(
                    unnamed.TaskExecutors.mainExecutor ?: Executors.newSingleThreadExecutor(),
                    analyzer ?: return)
            // 设置背压模式，假如分析器处理不及时，仅使用最新的一张
            cameraController?.setImageAnalysisBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            // Binding to this activity's lifecycle makes the camera start and stop with it;
            // startTime is taken after this, so cost time excludes permission and setup.
            cameraController?.bindToLifecycle(this@LivenessActivity)
            previewView?.controller = cameraController
            startTime = System.currentTimeMillis()
        } catch (e: Throwable) {
            unnamed.FaceLogger.logMessage(null, null, e)
            // Any throw during controller, analyzer or binding setup ends the screen with
            // ERROR_CAMERA.
            finishWithCode(ErrorCode2.ERROR_CAMERA)
        }
    }

    /**
     * Called last in onCreate, after the views are found, so previewView and the back button exist
     * when used here.
     */
    private fun parseInputData() {
        resultReceiver = intent?.getParcelableExtra("detect_result_receiver")

        val serverDetectConfig = intent?.getParcelableExtra<ServerDetectConfig>("input_detect_config")
        unnamed.FaceLogger.logText(null, "-> parseInputData: " + resultReceiver + ", serverDetectConfig:" + serverDetectConfig)

        // Each value is used only when present and in range, otherwise a default applies: type 5
        // gives 3, threshold 1.2 gives 0.915, tryTimes -1 gives 1. Shake, mouth and timeout values
        // are taken without a range check. With no config extra the shared config is left
        // unchanged.
        unnamed.TaskExecutors.config.also { config ->
            if (serverDetectConfig != null) {
                // 检测类型 1-4，默认3
                config.type = serverDetectConfig.type?.takeIf { it in 1..4 } ?: 3
                //静默活体得分阈值 默认0.915
                config.threshold = serverDetectConfig.threshold?.takeIf { it in 0f..1f } ?: 0.915f

                config.tooFarRatio = serverDetectConfig.tooFarRatio?.takeIf { it in 0f..1f } ?: 0.3f

                config.tooNearRatio = serverDetectConfig.tooNearRatio?.takeIf { it in 0f..1f } ?: 0.97f

                config.centerAreaRatio = serverDetectConfig.centerAreaRatio?.takeIf { it in 0f..1f } ?: 0.4f

                config.eyeOpenProbability = serverDetectConfig.eyeOpenProbability?.takeIf { it in 0f..1f } ?: 0.7f

                config.eyeCloseProbability = serverDetectConfig.eyeCloseProbability?.takeIf { it in 0f..1f } ?: 0.3f

                config.shakeThreshold = serverDetectConfig.shakeThreshold ?: 18.0f

                config.mouthOpenThreshold = serverDetectConfig.mouthOpenThreshold ?: 115.0f

                config.tryTimes = serverDetectConfig.tryTimes?.takeIf { it >= 0 } ?: 1

                config.singleTimeOut = serverDetectConfig.singleTimeOut ?: 30000L

                config.timeOut = serverDetectConfig.timeOut ?: 60000L
            }
        }

        // 提示页面保持常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //通过修改亮度来提亮屏幕
        val params = window.attributes
        // 1.0 sets this window to full brightness while the screen is shown; the system setting is
        // not touched.
        params.screenBrightness = 1.0f
        window.attributes = params

        // 申请摄像头权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // 有权限，直接启动摄像头
            // Already have permission, start the camera
            initCamera()
        } else {
            // 没有权限，申请权限.
            // Don't have permission, request it
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
        }

        // Clipping to the circle outline makes the camera preview appear round.
        previewView?.clipToOutline = true
        previewView?.outlineProvider = CircleOutlineProvider()
        findViewById<View>(R.id.iv_back).setOnClickListener { showExitDialog() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liveness)
        previewView = findViewById(R.id.camera_preview)
        progressView = findViewById(R.id.progress)
        tipView = findViewById(R.id.tv_guide)
        resultText = findViewById(R.id.tv_result)
        val spaceView = findViewById<View>(R.id.space)
        // The block runs only while supportedCache is true; the pre-Lollipop branch sets it false
        // so later screens skip it.
        if (WindowStyleUtils.supportedCache == true) {
            var layoutParams: ViewGroup.LayoutParams? = spaceView.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowStyleUtils.getStatusBarHeight(this))
            } else {
                layoutParams.height = WindowStyleUtils.getStatusBarHeight(this)
            }
            spaceView.layoutParams = layoutParams

            @ColorInt val colorPrimaryDark = Color.parseColor("#00000000")
            val window: Window = this.window
            val apiVersion = Build.VERSION.SDK_INT
            if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                // Below API 23 the light status bar flag does not exist, so dark icons would not
                // show on a transparent bar and a fallback color is used instead.
                val statusBarColor = if (apiVersion < Build.VERSION_CODES.M) WindowStyleUtils.fallbackStatusBarColor else colorPrimaryDark
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = statusBarColor
                val decorView: View = window.decorView
                var vis: Int = decorView.systemUiVisibility
                // Layout-fullscreen lets content draw under the status bar; the space view sized
                // above to the status bar height keeps the layout clear of it.
                vis = vis or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE
                if (apiVersion >= Build.VERSION_CODES.M) {
                    vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                decorView.systemUiVisibility = vis
                var hasNavigationBar = false
                try {
                    // getMethod throws when the method is missing, and the empty catch treats that
                    // as false; the method being present chooses the first vendor branch.
                    if (Build::class.java.getMethod("hasSmartBar") != null) {
                        hasNavigationBar = true
                    }
                } catch (e: Exception) {
                }
                if (hasNavigationBar) {
                    // Meizu
                    WindowStyleUtils.setFlymeStatusBarDark(window, true)
                } else {
                    // Xiaomi
                    val deviceStr = Build.MODEL.uppercase(Locale.getDefault())
                    val brandStr = Build.BRAND.uppercase(Locale.getDefault())
                    // Matches when the model contains "MI" or "HM", or the brand contains the
                    // listed name; a blank model skips the check entirely.
                    if (!TextUtils.isEmpty(deviceStr)
                            && (deviceStr.contains("MI") || deviceStr.contains("HM")
                                    || !TextUtils.isEmpty(brandStr) && brandStr.contains("XIAOMI"))) {
                        // 通过反射读取系统属性中的 MIUI 版本名
                        val propertyGetter: Method? = SystemPropertyReader.Holder.instance.propertyGetter
                        // The system property is read through a reflected getter; a missing
                        // getter, a null value or any exception all yield an empty string, which
                        // leaves the status bar unchanged.
                        val miuiUiVersionName: String = if (propertyGetter != null) {
                            try {
                                propertyGetter.invoke(null, "ro.miui.ui.version.name")?.toString() ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                        } else {
                            ""
                        }
                        if (!TextUtils.isEmpty(miuiUiVersionName)) {
                            hasNavigationBar = true
                        }
                    }
                    if (hasNavigationBar) {
                        WindowStyleUtils.setMiuiStatusBarDark(window, true)
                    }
                }
            } else {
                // Recorded so the styling block is not tried again on this API level.
                WindowStyleUtils.supportedCache = false
            }
        }
        parseInputData()
    }

    /**
     * Each shared executor is shut down with its own callback object, then the handler, capture
     * cache and app context are cleared; errors from releasing the cache are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        unnamed.TaskExecutors.shutdownExecutor(unnamed.TaskExecutors.workerExecutor, unnamed.ConfidenceCallback)
        unnamed.TaskExecutors.shutdownExecutor(unnamed.TaskExecutors.mainExecutor, unnamed.ExitCallback)
        unnamed.TaskExecutors.shutdownExecutor(unnamed.TaskExecutors.backgroundExecutor, unnamed.ResetTipAction)
        unnamed.TaskExecutors.shutdownExecutor(unnamed.TaskExecutors.singleExecutor, unnamed.ResetFaceStateAction)
        unnamed.TaskExecutors.mainHandler = null
        try {
            (unnamed.CaptureState.captureLazy.value as unnamed.ImageCacheManager).release()
        } catch (e: Throwable) {
        }
        unnamed.TaskExecutors.appContext = null
    }

    // 最终结果返回
    fun finishForResult(code: Int, msg: String, successCount: Int) {
        // Returns at once after the first call, so a result is delivered at most once per screen.
        if (finished) return
        if (unnamed.FaceLogger.logEnabled) unnamed.FaceLogger.logText(null,
                "-> finishForResult code:" + code + ", successCount:" + successCount + ", " + bitmapFiles)

        finished = true
        // Clearing the analyzer stops new frames from starting more callbacks once the result is
        // being built.
        cameraController?.clearImageAnalysisAnalyzer()
        // Only non-empty paths are kept, so the empty-string fallback in map is never used.
        val resultBitmapFilePaths: List<String> = bitmapFiles.filter { it.resultBitmapFilePath.isNullOrEmpty().not() }
            .map { it.resultBitmapFilePath ?: "" }
        // Null when the camera never started, for example after an init or permission failure.
        val costTime: Long? = startTime?.let { System.currentTimeMillis() - it }
        val extObjDebugInfo = JSONObject()
        // The image directory is added only when the file exists; on any error the debug info
        // stays an empty JSON object.
        try {
            val imageFile = unnamed.CaptureState.imageFile()
            if (null != imageFile) {
                if (imageFile.exists()) {
                    extObjDebugInfo.put("img_file_dir", imageFile.absolutePath)
                }
            }
        } catch (e: Throwable) {
            // ignore
        }
        val result = LivenessResult(
                code, msg, resultBitmapFilePaths, costTime, extObjDebugInfo.toString())
        result.setExtObjDebugInfo(BitmapFileInfoList(bitmapFiles))
        val resultData = Bundle()
        resultData.putParcelable("detect_result_data", result)

        // send returns Unit, so setResult runs only when there is no receiver; both paths carry
        // the same bundle.
        resultReceiver?.send(1, resultData)
                ?: setResult(Activity.RESULT_OK, Intent().putExtra("detect_result_bundle", resultData))
        finish()
    }

    /** Shows the check's last tip and ends the screen with the check's result. */
    fun showTip(code: Int, msg: String?, successCount: Int) {
        // A null or empty message keeps the previous tip on screen, and an empty string is passed
        // on instead of null.
        if (!msg.isNullOrEmpty()) tipView?.text = msg
        finishForResult(code, msg ?: "", successCount)
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so the check keeps running.
     */
    private fun showExitDialog() {
        try {
            val messageExitDialog = Dialog(this@LivenessActivity, R.style.Theme_YYFaceDialog)
            messageExitDialog.setContentView(R.layout.view_alert_exit_detect)

            messageExitDialog.findViewById<View>(R.id.button1).setOnClickListener { messageExitDialog.dismiss() }

            messageExitDialog.findViewById<View>(R.id.button2).setOnClickListener {
                // With capture enabled, leaving is reported as an error dispatched for the
                // detector's current step; otherwise the screen ends at once as a user cancel.
                if (unnamed.DebugFlags.isCaptureEnabled()) {
                    (analyzer as? FaceAnalyzer)?.detector?.let { it.dispatchError(it.currentStep, 41000) }
                } else {
                    finishWithCode(ErrorCode2.ERROR_USER_CANCEL)
                }
                messageExitDialog.dismiss()
            }

            messageExitDialog.window?.let {
                // The dialog is 80% of the display width: a 1080 px display gives 864 px.
                it.setLayout((windowManager.defaultDisplay.width * 0.8f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                it.setGravity(Gravity.CENTER)
            }
            messageExitDialog.show()

            // 弹出退出框时，暂停采集.
            if (unnamed.DebugFlags.isCaptureEnabled()) {
                // Capture is paused while the dialog is open.
                unnamed.CaptureState.currentCache().pauseCapture()
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * May be called from the analyzer's executor; the view updates are posted to the UI thread.
     */
    fun onDetectionResult(holder: ResultHolder?) {
        if (holder == null) return
        runOnUiThread {
            resultText?.visibility = View.VISIBLE
            // Tracking info shows a fixed action-check label, which detectionResult below can
            // overwrite in the same pass.
            holder.trackInfo?.also { resultText?.text = "Debug:\n动作活体 检测中..." }

            holder.detectionResult?.also { detectionResult ->
                if (detectionResult.hasFace) {
                    // Face width is taken against a 480 px wide frame: a 240 px wide face gives
                    // 0.5. The center check uses the same 480x640 frame size.
                    val widthRatio = detectionResult.faceBounds?.width()?.toFloat()?.div(480) ?: 0F
                    val isCenter = unnamed.FaceChecker.isInDetectRect(detectionResult.faceBounds,
                            480, 640, unnamed.TaskExecutors.config.centerAreaRatio)
                    // A face counts as fake when its confidence is below the threshold: 0.9
                    // against 0.915 is fake.
                    val isFake = detectionResult.confidence < detectionResult.threshold

                    resultText?.text = buildString {
                        append("Debug:").append("\n")
                        append("静默活体 检测中...").append("\n")
                        append(String.format("%.3f", detectionResult.confidence)).append(" ")
                        append(if (isFake) resources.getString(R.string.fake_face) else resources.getString(R.string.reale_face)).append("\n")
                        append(detectionResult.faceBounds?.toShortString()).append("\n")
                        append("w:").append(detectionResult.faceBounds?.width()).append(",")
                        append("wr:").append(String.format("%.3f", widthRatio)).append(",")
                        append("c:").append(if (isCenter) 1 else 0)
                    }
                    resultText?.setTextColor(resources.getColor(
                            if (isFake) R.color.fake_face_color else R.color.real_face_color))
                } else {
                    // Without a face the debug text is cleared but stays visible.
                    resultText?.text = ""
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back opens the exit dialog instead of closing the screen.
        showExitDialog()
    }

    override fun onPause() {
        super.onPause()
        // Pausing only when no result has been sent avoids touching the capture cache after
        // finishing.
        if (unnamed.DebugFlags.isCaptureEnabled() && finished.not()) {
            unnamed.CaptureState.currentCache().pauseCapture()
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty result array, as when the request is interrupted, is handled the same as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera()
            } else {
                Toast.makeText(this, "请在设置中打开相机权限", Toast.LENGTH_LONG).show()
                finishWithCode(ErrorCode2.ERROR_NO_CAMERA_PERMISSION)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // 退出活体页面，取消回调
        finishWithCode(ErrorCode2.ERROR_USER_CANCEL)
    }
}
