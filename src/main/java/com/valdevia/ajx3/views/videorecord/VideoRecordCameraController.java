/*
 * Runs a Camera2 preview in a VideoRecordTextureView and records MP4 video through MediaRecorder.
 * The constructor starts a background handler thread, enables an orientation listener and prepares
 * the video cache directory. resumeCamera opens a camera now or once the texture is available;
 * openCamera picks a non-front camera and a size. cameraStateCallback then stores the device, and
 * startPreview builds a session over the texture and a JPEG ImageReader. startRecording swaps in a
 * session over the texture and the recorder surface; stopRecording stops the recorder, reports the
 * file path and rebuilds the preview. Most failures are caught, logged and sent as analytics
 * events instead of being thrown.
 */
package com.valdevia.ajx3.views.videorecord;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.autonavi.utils.os.UiExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Analytics;
import unnamed.LogListener;
import unnamed.Logger2;

public class VideoRecordCameraController {

    /**
     * Maps Surface rotation constants to degrees for getJpegOrientation; for example ROTATION_0
     * gives 90 and ROTATION_180 gives 270. A key that is not present reads back as 0.
     */
    public static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();

    static {
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Bucket from 0 to 3 that onDeviceOrientationChanged sets from raw sensor degrees and
     * getVideoOrientation reads. It does not follow the Surface constant order: 45 to 135 degrees
     * gives 2 and 135 to 225 gives 1.
     */
    public int deviceRotation;
    public final Context context;
    /**
     * Set true before the recording session is configured and false on a configure failure, on an
     * exception or at the end of stopRecording. It gates startRecording, switchCamera,
     * setFlashEnabled and the posted recorder start.
     */
    public final AtomicBoolean isRecording;
    /**
     * Claimed with getAndSet in switchCamera, so a second concurrent switch sees true and backs
     * off.
     */
    public final AtomicBoolean isSwitchingCamera;
    /**
     * Chosen by setUpCameraOutputs and used for the texture buffer, the recorder video size, the
     * ImageReader and configureTransform. It stays null until some camera offers a size that fits.
     */
    public Size previewSize;

    /**
     * Created in setUpCameraOutputs and reset to idle after each recording so it can be
     * reconfigured. releaseResources releases it and clears the field.
     */
    public MediaRecorder mediaRecorder;

    public CameraDevice cameraDevice;
    /**
     * Holds the recording session set in startRecording's onConfigured, not the one startPreview
     * creates. closePreviewSession closes it.
     */
    public CameraCaptureSession previewSession;
    public VideoRecordTextureView textureView;
    /**
     * Shared builder: startPreview sets it to a preview-template request, and a configured
     * recording session replaces it with recordRequestBuilder. updatePreview, triggerFocusCapture
     * and runPrecaptureSequence use whichever was stored last.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    /**
     * Built once when the preview session configures, so triggerFocusCapture can restore the plain
     * repeating preview after a still capture.
     */
    public CaptureRequest previewRequest;
    /**
     * Step of the still-capture state machine in captureCallback. 1 waits for an autofocus lock, 2
     * for precapture to begin, 3 for precapture to end, and 4 means the picture was requested; 0
     * and 4 are ignored.
     */
    public int captureState = 0;
    /**
     * Preview session over the texture and ImageReader surfaces, created by startPreview. The
     * focus and still-capture paths use it, and closeCamera closes it.
     */
    public CameraCaptureSession captureSession;

    /**
     * Bound to the looper of the "CameraBackground" thread; camera open callbacks, recording
     * session callbacks and repeating-request results are delivered there.
     */
    public Handler backgroundHandler;
    /**
     * Set once by initVideoDir to the external cache directory plus "/videorecord";
     * createVideoFilePath builds each recording path under it.
     */
    public String videoDirPath;
    public String videoFilePath;

    public CaptureRequest.Builder recordRequestBuilder;

    /**
     * Single permit, so only one openCamera is in progress at a time. The open callbacks give the
     * permit back.
     */
    public final Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Starts as "1". setUpCameraOutputs replaces it with the chosen non-front camera, and
     * switchCamera toggles it between "0" and "1". getVideoOrientation parses it for the legacy
     * Camera API.
     */
    public String cameraId = "1";

    public OrientationEventListener orientationListener;
    /**
     * Sensor mounting angle in degrees, written for each non-front camera that setUpCameraOutputs
     * inspects. getJpegOrientation unboxes it, so it must be set before that method runs.
     */
    public Integer sensorOrientation;
    /**
     * Read only by updatePreview, so it affects the torch only in recording requests;
     * setFlashEnabled ignores changes while recording.
     */
    public final AtomicBoolean flashOn;
    /**
     * JPEG reader holding at most 3 images and sized to previewSize. Its surface is the second
     * output of the preview session and the only target of captureStillPicture.
     */
    public ImageReader imageReader;
    /**
     * Receives onStart once the recorder has started and onLog with the finished file path in
     * stopRecording.
     */
    public LogListener recordListener;
    public RotationCallback orientationCallback;

    /**
     * Construction only prepares the thread, the listener and the directory; no camera is opened
     * until resumeCamera or the texture listener calls openCamera.
     */
    public VideoRecordCameraController(Context context, VideoRecordTextureView videoRecordTextureView) {
        this.deviceRotation = 0;
        this.isRecording = new AtomicBoolean(false);
        this.isSwitchingCamera = new AtomicBoolean(false);
        this.flashOn = new AtomicBoolean(false);

        this.context = context;
        this.textureView = videoRecordTextureView;

        initialize();
    }

    public void startRecording() {
        // A second call while recording only records an analytics event and changes nothing.
        if (isRecording.get()) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "startRecording");
            map.put("msg", "isRecording");
            Analytics.trackEvent("native", "video_record", map);
            return;
        }

        // All three are needed: the device to build the request, the size for the recorder and
        // buffer, and an available texture for the preview surface. The message names the first
        // missing one.
        if (cameraDevice == null || previewSize == null || !textureView.isAvailable()) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "startRecording");
            map.put("msg", (cameraDevice == null) ? "mCameraDevice is null" : (previewSize == null) ? "mPreviewSize is null" : "mTextureView is not available");
            Analytics.trackEvent("native", "video_record", map);
            return;
        }

        try {
            // Closes an earlier recording session. The preview session in captureSession is left
            // open here; creating a new session on the device below replaces it.
            closePreviewSession();
            // The recorder must be configured and prepared before getSurface below is called, or
            // it has no input surface to hand out.
            setUpMediaRecorder();

            final SurfaceTexture texture = this.textureView.getSurfaceTexture();

            // Sizes the texture buffer to previewSize so preview frames match the dimensions the
            // recorder encodes.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            this.recordRequestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            final List<Surface> surfaces = new ArrayList<>();

            // Set up Surface for the camera preview
            Surface previewSurface = new Surface(texture);
            surfaces.add(previewSurface);
            // Both surfaces are targets of one record-template request, so every frame goes to the
            // screen and to the encoder.
            recordRequestBuilder.addTarget(previewSurface);

            // Set up Surface for the MediaRecorder
            Surface recorderSurface = mediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            recordRequestBuilder.addTarget(recorderSurface);

            // Set before the asynchronous configure, so calls to start, switch or change the flash
            // are refused during setup; every failure path below sets it back to false.
            isRecording.set(true);

            // Start a capture session
            // Once the session starts, we can update the UI and start recording
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("action", "startRecording");
                    map.put("msg", "onConfigured");
                    Analytics.trackEvent("native", "video_record", map);
                    // Storing the recording session and builder in these fields lets updatePreview
                    // send the record request as the repeating request, and lets
                    // closePreviewSession later end this session.
                    VideoRecordCameraController.this.previewSession = session;
                    VideoRecordCameraController.this.previewRequestBuilder = recordRequestBuilder;
                    VideoRecordCameraController.this.updatePreview();

                    // The recorder starts on the UI thread after the repeating request is in
                    // place. startRecordingNow checks the flag again, so a stopRecording that runs
                    // first cancels the start.
                    UiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            startRecordingNow();
                        }
                    });
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // reset returns the prepared recorder to idle so the next setUpMediaRecorder
                    // can configure it again.
                    isRecording.set(false);
                    if (mediaRecorder != null) {
                        mediaRecorder.reset();
                    }
                    Map<String, String> map = new ArrayMap<>();
                    map.put("action", "startRecording");
                    map.put("msg", "onConfigureFailed");
                    Analytics.trackEvent("native", "video_record", map);
                }

                private void startRecordingNow() {
                    if (!isRecording.get()) {
                        return;
                    }

                    // Start recording
                    mediaRecorder.start();
                    if (recordListener != null) {
                        recordListener.onStart();
                    }
                }

            }, backgroundHandler);
        } catch (Exception e) {
            // Reached if preparing the recorder, building the request or creating the session
            // throws; clears the flag and resets the recorder so a later start can retry.
            isRecording.set(false);
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            Logger2.logStackTrace(e);
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "startRecording");
            map.put("msg", "exception " + e.getMessage());
            Analytics.trackEvent("native", "video_record", map);
        }
    }

    /**
     * Auto exposure with automatic flash; applied only in triggerFocusCapture when focus is
     * unlocked after a still picture.
     */
    public final void setAutoExposure(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
    }

    /**
     * MediaRecorder needs this order: sources, then output format, then file, encoders and size,
     * and prepare last. It records H.264 video at 2,000,000 bit/s and 25 fps plus AAC audio in an
     * MPEG-4 file the size of previewSize. Each call makes a new timestamped path, and an
     * IOException from prepare reaches startRecording's catch.
     */
    public final void setUpMediaRecorder() throws IOException {

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.videoFilePath = createVideoFilePath();
        mediaRecorder.setOutputFile(videoFilePath);
        mediaRecorder.setVideoEncodingBitRate(2 * 1000 * 1000);
        mediaRecorder.setVideoFrameRate(25);
        mediaRecorder.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOrientationHint(getVideoOrientation());
        mediaRecorder.prepare();
    }

    public void releaseResources() {
        // Stops sensor callbacks so deviceRotation and orientationCallback are no longer updated.
        orientationListener.disable();
        orientationListener = null;
        if (this.mediaRecorder != null) {
            // stop, reset and release share one try, so an exception logs and skips the remaining
            // calls; the field is cleared either way.
            try {
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            this.mediaRecorder = null;
        }
        // Sessions are closed before the device, and the fields are cleared afterwards so later
        // calls see no camera.
        closePreviewSession();
        this.previewSession = null;
        closeCamera();
        this.captureSession = null;
        this.cameraDevice = null;
    }

    /**
     * Receives the 0 to 3 deviceRotation bucket each time the orientation listener reports a known
     * angle.
     */
    public interface RotationCallback {
        void onOrientationChanged2(int rotation);
    }

    /**
     * Local time to the second, so two recordings started in the same second get the same file
     * path.
     */
    public final String generateVideoFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    /**
     * Unlocks focus after a still capture. It sends one request with the autofocus trigger set to
     * cancel and auto-flash exposure, resets captureState to 0, then restores the stored
     * previewRequest as the repeating request. It relies on captureSession and previewRequest from
     * the preview session.
     */
    public final void triggerFocusCapture() {
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            setAutoExposure(previewRequestBuilder);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            captureState = 0;
            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Camera callbacks then run on this thread's looper through backgroundHandler instead of the
     * caller's thread.
     */
    public final void startBackgroundThread() {
        HandlerThread handlerThread = new HandlerThread("CameraBackground");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Falls back to 1 on any parse failure, including null; "0" gives 0 and "abc" gives 1.
     */
    public final int parseIntSafely(String numberText) {
        try {
            return Integer.parseInt(numberText);
        } catch (Exception e) {
            return 1;
        }
    }

    public final String createVideoFilePath() {
        File dir = new File(videoDirPath);
        // Recreates the directory if it was removed after initVideoDir; mkdir creates only the
        // last path segment.
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = generateVideoFileName();
        // Result is the absolute path of videoDirPath plus the timestamp and ".mp4".
        File videoFile = new File(videoDirPath, fileName + ".mp4");
        return videoFile.getAbsolutePath();
    }

    public final void initVideoDir() {
        // Builds a path under the app's external cache directory; mkdir below creates only the
        // final "videorecord" folder.
        videoDirPath = this.context.getExternalCacheDir().getPath() + "/videorecord";
        File file = new File(videoDirPath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Applies automatic control and exposure, chooses torch or off from flashOn, and makes the
     * stored builder the repeating request of the recording session. It passes no capture
     * callback, so these frames never drive the captureState machine.
     */
    public final void updatePreview() {
        if (cameraDevice == null) {
            return;
        }

        try {
            this.previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            this.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

            if (this.flashOn.get()) {
                this.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                this.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }

            this.previewSession.setRepeatingRequest(this.previewRequestBuilder.build(), null, backgroundHandler);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "updatePreview");
            map.put("msg", "exception " + e.getMessage());
            Analytics.trackEvent("native", "video_record", map);
        }
    }

    public final void openCamera(int width, int height) {
        // Runs first so cameraId, previewSize, sensorOrientation, the ImageReader and the
        // MediaRecorder are set before the device is opened.
        setUpCameraOutputs(width, height);

        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits at most 2.5 s for the single permit. A timeout returns without opening. The
            // permit is released by cameraStateCallback on opened, disconnected or error, or
            // directly on a permission denial or when openCamera throws.
            if (!cameraOpenCloseLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                return;
            }
            // Permission is checked after the permit is taken, so a denial has to hand the permit
            // back before returning.
            int permissionCheck = ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                cameraOpenCloseLock.release();
                return;
            }
            try {
                cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
            } catch (Exception e) {
                // No state callback fires when openCamera throws, so the permit is released here
                // before the outer catch logs the error.
                cameraOpenCloseLock.release();
                throw e;
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "openCamera");
            map.put("msg", "exception " + e.getMessage());
            Analytics.trackEvent("native", "video_record", map);
        }
    }

    /**
     * Builds a preview-template request that targets only the texture, with exposure on, flash off
     * and continuous autofocus. The session also includes the ImageReader surface so still
     * captures can use it without a new session. Passing a null handler delivers session callbacks
     * on the calling thread's looper, which is the background thread when onOpened calls this.
     */
    public void startPreview() {
        try {
            SurfaceTexture texture = this.textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
            Surface surface = new Surface(texture);
            previewRequestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            Map<String, String> map = new ArrayMap<>();
                            map.put("action", "startPreview");
                            map.put("msg", "onConfigured");
                            Analytics.trackEvent("native", "video_record", map);
                            // The device may have been cleared by onDisconnected or onError while
                            // the session was configuring.
                            if (cameraDevice == null) {
                                return;
                            }

                            captureSession = session;
                            // Built once and kept, because triggerFocusCapture restores exactly
                            // this request after a still capture.
                            previewRequest = previewRequestBuilder.build();
                            try {
                                // Passing captureCallback makes every preview result go through
                                // the still-capture state machine.
                                captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                            } catch (Exception e) {
                                Logger2.logStackTrace(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Map<String, String> map = new ArrayMap<>();
                            map.put("action", "startPreview");
                            map.put("msg", "onConfigureFailed");
                            Analytics.trackEvent("native", "video_record", map);
                        }
                    }, null);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "startPreview");
            map.put("msg", "exception " + e.getMessage());
            Analytics.trackEvent("native", "video_record", map);
        }
    }

    public void setRecordListener(LogListener logListener) {
        this.recordListener = logListener;
    }

    /**
     * Adds the mapped display angle, the sensor angle and 270, modulo 360. ROTATION_0 with a
     * 90-degree sensor gives (90 + 90 + 270) % 360 = 90; ROTATION_90 with a 270-degree sensor
     * gives (0 + 270 + 270) % 360 = 180.
     */
    public final int getJpegOrientation(int deviceOrientation) {
        int sensorOrientation = DEFAULT_ORIENTATIONS.get(deviceOrientation);
        return (sensorOrientation + this.sensorOrientation + 270) % 360;
    }

    /**
     * Picks the recorder orientation hint from the screen configuration, the deviceRotation bucket
     * and the facing of the legacy camera with the same numeric id. Portrait with bucket 2 or 3
     * gives 0, portrait with a front camera gives 270, and landscape with bucket 0 or 1 gives 270
     * for front or 90 for back. Any other case uses getJpegOrientation; for example portrait, back
     * camera, bucket 0, display ROTATION_0 and a 90-degree sensor give 90.
     */
    public final int getVideoOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.parseIntSafely(this.cameraId), info);
        int configurationOrientation = context.getResources().getConfiguration().orientation;
        if (configurationOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.deviceRotation == 3 || this.deviceRotation == 2) {
                return 0;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 270;
            }
        } else {
            if (this.deviceRotation == 0 || this.deviceRotation == 1) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return 270;
                } else {
                    return 90;
                }
            }
        }
        return getJpegOrientation(getDefaultDisplay2().getRotation());
    }

    /**
     * Stores the id before the permission check, so it changes even when opening is refused.
     * Unlike openCamera it does not rerun setUpCameraOutputs, so previewSize, sensorOrientation,
     * the ImageReader and the recorder stay those of the camera chosen earlier.
     */
    public final void openCameraById(String cameraId) {
        try {
            this.cameraId = cameraId;
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            int permissionCheck = ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "openCamera");
            map.put("msg", "exception " + e.getMessage());
            map.put("cameraId", cameraId);
            Analytics.trackEvent("native", "video_record", map);
        }
    }

    /**
     * State machine fed by both partial and complete results of the repeating preview and
     * precapture requests. Setting captureState to 4 before captureStillPicture keeps later
     * results from requesting a second picture.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback =
            new CameraCaptureSession.CaptureCallback() {

                private void processCaptureResult(CaptureResult result) {
                    switch (captureState) {
                        case 1:
                            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                            // A result without an autofocus state takes the picture at once.
                            if (afState == null) {
                                captureStillPicture();
                            } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                                // Exposure already converged, or not reported, so no precapture
                                // sequence is needed.
                                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                                    captureState = 4;
                                    captureStillPicture();
                                } else {
                                    runPrecaptureSequence();
                                }
                            }
                            break;
                        case 2:
                            Integer precaptureStartAeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            // Waits until exposure reports it is in precapture or needs flash, or
                            // reports nothing, before it starts waiting for the end.
                            if (precaptureStartAeState == null || precaptureStartAeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || precaptureStartAeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                                captureState = 3;
                            }
                            break;
                        case 3:
                            Integer precaptureEndAeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            // Still in precapture, so this result is ignored; the first result
                            // that leaves precapture takes the picture.
                            if (precaptureEndAeState != null && precaptureEndAeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                                return;
                            }
                            captureState = 4;
                            captureStillPicture();
                            break;
                        default:
                            return;
                    }
                }

                @Override
                public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
                    processCaptureResult(partialResult);
                }

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    processCaptureResult(result);
                }
            };

    /**
     * Opens with the view's current size if the texture exists; otherwise the listener's
     * onSurfaceTextureAvailable opens the camera later.
     */
    public void resumeCamera() {
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    public void stopRecording() {
        // Ends the recording session first so no more frames are sent to the recorder surface
        // while it stops.
        closePreviewSession();

        if (mediaRecorder != null) {
            try {
                // stop can throw, for example when no frames were recorded; reset then does not
                // run either, and the failure is only logged.
                mediaRecorder.stop();
                mediaRecorder.reset();
            } catch (Exception e) {
                Logger2.logStackTrace(e);
                Map<String, String> map = new ArrayMap<>();
                map.put("action", "stopRecording");
                map.put("msg", "exception " + e.getMessage());
                Analytics.trackEvent("native", "video_record", map);
            }
        }

        // The path is reported whenever one was set, even if stop threw above.
        if (recordListener != null && !TextUtils.isEmpty(videoFilePath)) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "stopRecording");
            map.put("msg", "mVideoFilePath " + videoFilePath);
            Analytics.trackEvent("native", "video_record", map);
            recordListener.onLog(videoFilePath);
        }

        // Rebuilds the preview session on the texture and ImageReader; isRecording is cleared only
        // afterwards, so start and switch calls stay blocked until then.
        startPreview();
        isRecording.set(false);
    }

    /**
     * Closes the preview session and then the device, each in its own try so one failure does not
     * skip the other. The fields are not cleared here; releaseResources does that.
     */
    public final void closeCamera() {
        if (captureSession != null) {
            try {
                captureSession.close();
            } catch (Exception e) {
                Logger2.logStackTrace(e);
                Map<String, String> map = new ArrayMap<>();
                map.put("action", "closeCamera");
                map.put("msg", "mCaptureSession close exception " + e.getMessage());
                Analytics.trackEvent("native", "video_record", map);
            }
        }
        if (cameraDevice != null) {
            try {
                cameraDevice.close();
            } catch (Exception e) {
                Logger2.logStackTrace(e);
                Map<String, String> map = new ArrayMap<>();
                map.put("action", "closeCamera");
                map.put("msg", "mCameraDevice close exception " + e.getMessage());
                Analytics.trackEvent("native", "video_record", map);
            }
        }
    }

    /**
     * Sets the precapture trigger key to cancel on API 23 and later, where that value exists.
     * Below 23 the key is set through reflection, and any reflection failure is swallowed so the
     * capture still goes out. captureState becomes 2 before the capture is sent, so its results
     * enter the precapture branch.
     */
    public final void runPrecaptureSequence() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
            } else {
                // Older API levels: set the trigger key reflectively
                try {
                    Method method = previewRequestBuilder.getClass().getMethod("set", Class.forName("android.hardware.camera2.CaptureRequest$Key"), Object.class);
                    Field field = Class.forName("android.hardware.camera2.CaptureRequest").getDeclaredField("CONTROL_AE_PRECAPTURE_TRIGGER");
                    Object value = field.get(null);
                    method.invoke(previewRequestBuilder, field.get(null), value);
                } catch (Exception ignored) {
                }
            }
            captureState = 2;
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Default display, used for its rotation in orientation and transform math and for its size in
     * setUpCameraOutputs.
     */
    public final Display getDefaultDisplay2() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * Turns sensor degrees into a bucket: 350 gives 0, 100 gives 2, 200 gives 1 and 300 gives 3.
     * ORIENTATION_UNKNOWN keeps the old value and notifies nobody; every other event notifies,
     * even when the bucket is unchanged.
     */
    public final void onDeviceOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        if (orientation >= 0 && orientation < 45 || orientation >= 315) {
            deviceRotation = 0;
        } else if (orientation >= 45 && orientation < 135) {
            deviceRotation = 2;
        } else if (orientation >= 135 && orientation < 225) {
            deviceRotation = 1;
        } else if (orientation >= 225 && orientation < 315) {
            deviceRotation = 3;
        }

        if (this.orientationCallback != null) {
            this.orientationCallback.onOrientationChanged2(deviceRotation);
        }
    }

    /**
     * Refuses without an open device, while recording, or while another switch is running. The
     * getAndSet makes the check and claim one step, so only one caller proceeds.
     */
    public void switchCamera() {
        if (cameraDevice == null) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "switchCamera");
            map.put("msg", "mCameraDevice is null");
            Analytics.trackEvent("native", "video_record", map);
            return;
        }

        if (isRecording.get()) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "switchCamera");
            map.put("msg", "mIsRecording");
            Analytics.trackEvent("native", "video_record", map);
            return;
        }

        if (isSwitchingCamera.getAndSet(true)) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "switchCamera");
            map.put("msg", "mIsSwitchingCamera");
            Analytics.trackEvent("native", "video_record", map);
            return;
        }

        closeCamera();
        // "1" becomes "0"; any other id becomes "1". The flag is cleared when openCameraById
        // returns, before the asynchronous open has finished.
        openCameraById(TextUtils.equals(cameraId, String.valueOf(1)) ? String.valueOf(0) : String.valueOf(1));

        isSwitchingCamera.set(false);
    }

    /**
     * Closes only the recording session held in previewSession. The field is left set;
     * releaseResources clears it.
     */
    public final void closePreviewSession() {
        if (previewSession != null) {
            try {
                previewSession.close();
            } catch (Exception e) {
                Logger2.logStackTrace(e);
                Map<String, String> map = new ArrayMap<>();
                map.put("action", "closePreviewSession");
                map.put("msg", "exception " + e.getMessage());
                Analytics.trackEvent("native", "video_record", map);
            }
        }
    }

    /**
     * Every outcome of opening gives back openCamera's permit. onOpened stores the device and
     * starts the preview on the background thread. Disconnect and error close whichever device is
     * stored in the field and clear it, so later calls that check cameraDevice do nothing.
     */
    public final CameraDevice.StateCallback cameraStateCallback =
            new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("action", "openCamera");
                    map.put("msg", "onOpened");
                    Analytics.trackEvent("native", "video_record", map);
                    cameraOpenCloseLock.release();
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    cameraOpenCloseLock.release();
                    if (null != cameraDevice) {
                        cameraDevice.close();
                    }
                    cameraDevice = null;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("action", "openCamera");
                    map.put("msg", "onError " + error);
                    Analytics.trackEvent("native", "video_record", map);
                    cameraOpenCloseLock.release();
                    if (null != cameraDevice) {
                        cameraDevice.close();
                    }
                    cameraDevice = null;
                }
            };

    /**
     * Builds a still-capture request aimed only at the ImageReader, with the torch on and the JPEG
     * orientation from the current display rotation. The preview's repeating request is stopped
     * first so the single capture runs alone. When it completes, triggerFocusCapture unlocks focus
     * and restarts the preview.
     */
    public final void captureStillPicture() {
        try {
            if (cameraDevice == null) {
                return;
            }
            CaptureRequest.Builder builder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            int rotation = getDefaultDisplay2().getRotation();
            builder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(rotation));

            final CameraCaptureSession.CaptureCallback captureCallback =
                    new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                            triggerFocusCapture();
                        }
                    };

            captureSession.stopRepeating();
            captureSession.capture(builder.build(), captureCallback, null);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Maps the view rectangle onto the buffer rectangle, which has previewSize's height and width
     * swapped, for ROTATION_90 and ROTATION_270. It then scales to cover the view and rotates by
     * (rotation - 2) * 90, giving -90 or 90 degrees. For a 1920x1080 view and a 1280x720 preview
     * the scale is max(1080/720, 1920/1280) = 1.5. ROTATION_180 only rotates by 180, and
     * ROTATION_0 keeps the identity matrix.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        if (this.textureView == null || this.previewSize == null) {
            return;
        }

        int rotation = getDefaultDisplay2().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0.0F, 0.0F, (float) viewWidth, (float) viewHeight);
        RectF rect = new RectF(0.0F, 0.0F, (float) this.previewSize.getHeight(), (float) this.previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        float scale;
        if (1 == rotation || 3 == rotation) {
            rect.offset(centerX - rect.centerX(), centerY - rect.centerY());
            matrix.setRectToRect(viewRect, rect, Matrix.ScaleToFit.FILL);
            scale = Math.max((float) viewHeight / (float) this.previewSize.getHeight(), (float) viewWidth / (float) this.previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate((float) ((rotation - 2) * 90), centerX, centerY);
        } else if (2 == rotation) {
            matrix.postRotate(180.0F, centerX, centerY);
        }

        this.textureView.setTransform(matrix);
    }

    /**
     * Opens the camera once the texture exists and recomputes the transform on size changes.
     * Returning true from the destroy callback lets the TextureView release the SurfaceTexture
     * itself.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            VideoRecordCameraController.this.openCamera(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            VideoRecordCameraController.this.configureTransform(width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * The background thread starts first because openCamera passes backgroundHandler to the
     * camera. The listener is enabled right away so deviceRotation tracks the device from
     * construction.
     */
    public void initialize() {
        startBackgroundThread();
        OrientationEventListener listener = new OrientationEventListener(context) {
            public void onOrientationChanged(int orientation) {
                VideoRecordCameraController.this.onDeviceOrientationChanged(orientation);
            }
        };
        this.orientationListener = listener;
        this.orientationListener.enable();
        this.initVideoDir();
    }

    /**
     * Ignored while recording. startPreview always sets flash off, so the value only shows in
     * recording requests sent through updatePreview.
     */
    public void setFlashEnabled(boolean enabled) {
        if (isRecording.get()) {
            return;
        }
        flashOn.set(enabled);
    }

    /**
     * Closes the preview session and device, then the recording session. It leaves the fields, the
     * recorder and the orientation listener as they are.
     */
    public void release2() {
        closeCamera();
        closePreviewSession();
    }

    public void setOrientationCallback(RotationCallback orientationCallback) {
        this.orientationCallback = orientationCallback;
    }

    /**
     * Checks camera ids in the order the manager returns them and skips front-facing ones. A
     * missing stream map ends the whole search, while a camera with no fitting size moves on to
     * the next id. The first fit stores cameraId, previewSize, a new ImageReader and a new
     * MediaRecorder.
     */
    public final void setUpCameraOutputs(int width, int height) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_FRONT) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("action", "setUpCameraOutputs");
                    map.put("msg", "facing front");
                    Analytics.trackEvent("native", "video_record", map);
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    Map<String, String> eventMap = new ArrayMap<>();
                    eventMap.put("action", "setUpCameraOutputs");
                    eventMap.put("msg", "StreamConfigurationMap is null");
                    Analytics.trackEvent("native", "video_record", eventMap);
                    return;
                }

                Size[] outputSizes = map.getOutputSizes(ImageFormat.JPEG);
                Point point = new Point();
                Display display = VideoRecordCameraController.this.getDefaultDisplay2();
                display.getSize(point);

                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // Sorts ascending by area so the walk below goes from the largest size downward.
                Arrays.sort(outputSizes, new SizeAreaComparator());

                // Sensor mounted sideways: width and height are swapped relative to the display
                boolean swapDimensions = false;
                if (90 == sensorOrientation || 270 == sensorOrientation) {
                    swapDimensions = true;
                }

                // Walk from the largest size down and take the first that fits 720x1280
                int index = outputSizes.length - 1;
                for (; index >= 0; --index) {
                    int tw, th;
                    if (swapDimensions) {
                        tw = outputSizes[index].getHeight();
                        th = outputSizes[index].getWidth();
                    } else {
                        tw = outputSizes[index].getWidth();
                        th = outputSizes[index].getHeight();
                    }

                    // Example with a 90-degree sensor: 1920x1080 becomes 1080 wide and is skipped,
                    // while 1280x720 becomes 720x1280 and fits. It is stored back in sensor order
                    // as 1280x720.
                    if (720 >= tw && 1280 >= th) {
                        if (swapDimensions) {
                            VideoRecordCameraController.this.previewSize = new Size(th, tw);
                        } else {
                            VideoRecordCameraController.this.previewSize = new Size(tw, th);
                        }

                        // Integer math from the screen width; a 1080-pixel-wide portrait screen
                        // with that size gets 1080 by 1080 * 1280 / 720 = 1920, and landscape
                        // swaps the two.
                        int orientation = context.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            VideoRecordCameraController.this.textureView.setAspectRatio(point.x, point.x * th / tw);
                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            VideoRecordCameraController.this.textureView.setAspectRatio(point.x * th / tw, point.x);
                        }

                        imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.JPEG, 3);
                        mediaRecorder = new MediaRecorder();
                        // Uses the loop variable, so the chosen camera replaces whatever
                        // switchCamera set before.
                        VideoRecordCameraController.this.cameraId = cameraId;
                        Map<String, String> eventMap = new ArrayMap<>();
                        eventMap.put("action", "setUpCameraOutputs");
                        eventMap.put("msg", "mPreviewSize " + previewSize.getWidth() + "," + previewSize.getHeight());
                        eventMap.put("mCameraId", VideoRecordCameraController.this.cameraId);
                        Analytics.trackEvent("native", "video_record", eventMap);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "setUpCameraOutputs");
            map.put("msg", "exception " + e.getMessage());
            Analytics.trackEvent("native", "video_record", map);
        }
    }

    /**
     * Orders sizes by pixel count. Long products avoid int overflow, and signum reduces the
     * difference to -1, 0 or 1; 1920x1080 = 2,073,600 against 1280x720 = 921,600 gives 1.
     */
    public static class SizeAreaComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * (long) lhs.getHeight() - (long) rhs.getWidth() * (long) rhs.getHeight());
        }
    }

    /**
     * Annotation with SOURCE retention and no members, so it cannot be read through reflection at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneOrientation {
    }
}
