/*
 * Drives the legacy android.hardware.Camera. openCamera opens the camera when none is held, reads
 * its parameters through the config manager on the first open, binds the preview texture, and
 * picks the preview and picture sizes closest to those requested in PreviewOptions. startPreview
 * and stopPreview toggle the previewing flag, and one-shot frame requests and autofocus requests
 * only act while it is true. Once the camera is open, setFramingSize centers a framing rectangle
 * on the screen resolution; a size set before that is held as pending and applied on the first
 * open. closeCamera releases the camera and clears the rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

public class CameraManager2 {
   /**
    * opened becomes true on the first successful openCamera and is never reset here; previewing is
    * true from a successful startPreview until stopPreview or closeCamera.
    */
   public boolean opened;
   public boolean previewing;

   public int pendingHeight;
   public int pendingWidth;

   public int cameraId = -1;
   public int targetWidth = 0;
   public int zoomLevel = 0;
   public int frameWidth = 720;
   public int frameHeight = 1280;

   public Camera camera;
   public Rect framingRect;
   public PreviewOptions options;
   public PreviewRunner preview;

   public final AutoFocusHandler autoFocusCallback;
   public final PreviewFrameGrabber previewCallback;
   public final CameraConfigManager configManager;

   public CameraManager2(Context context) {
      configManager = new CameraConfigManager(context);
      previewCallback = new PreviewFrameGrabber();
      autoFocusCallback = new AutoFocusHandler();
   }

   /**
    * Does nothing until the camera has been opened and a framing rectangle exists.
    */
   public final void updateFramingRect() {
      if (opened && framingRect != null) {
         int x = framingRect.left;
         int y = framingRect.top;
         int w = framingRect.width();
         int h = framingRect.height();
         framingRect.set(x, y, x + w, y + h);
      }
   }

   /**
    * The callback is set as one-shot, so it delivers at most one frame per call. Callers must call
    * this again for each frame, and the call is ignored unless a camera is held and preview is
    * running.
    */
   public synchronized void requestPreviewFrame(Handler handler, int message) {
      Camera camera = this.camera;
      if (camera != null && previewing) {
         previewCallback.setTarget(handler, message);
         camera.setOneShotPreviewCallback(previewCallback);
      }
   }

   public synchronized void setFrameWidth(int width) {
      if (frameWidth == width) {
         return;
      }
      frameWidth = width;
      updateFramingRect();
   }

   /**
    * Can be called again on a camera that is already open to bind a new texture and new options.
    * The camera is only opened when none is held, and config initialization plus any pending
    * framing size only run while opened is still false. Throws IOException when CameraOpener
    * returns null.
    */
   public synchronized void openCamera(SurfaceTexture texture, PreviewOptions options) throws IOException {
      Camera camera = this.camera;
      // Lets frames through again before options and parameters change.
      previewCallback.reopen();
      this.options = options;
      if (camera == null) {
         camera = CameraOpener.open(cameraId);
         if (camera == null) {
            throw new IOException();
         }
         this.camera = camera;
      }
      if (!opened) {
         opened = true;
         configManager.initFromCameraParameters(camera);
         // apply a framing size that was requested before the camera was opened
         if (pendingWidth > 0 && pendingHeight > 0) {
            setFramingSize(pendingWidth, pendingHeight);
            pendingWidth = pendingHeight = 0;
         }
      }
      camera.setPreviewTexture(texture);
      // The preview is rotated by a fixed 90 degrees; no device orientation is read.
      camera.setDisplayOrientation(90);
      Camera.Parameters parameters = camera.getParameters();
      parameters.setPictureFormat(PixelFormat.JPEG);
      // The chosen size is written back into options, so callers see the actual preview size,
      // which can differ from the requested one.
      Camera.Size previewSize = findClosestPreviewSize(parameters.getSupportedPreviewSizes());
      if (previewSize != null) {
         options.previewWidth = previewSize.width;
         options.previewHeight = previewSize.height;
         parameters.setPreviewSize(previewSize.width, previewSize.height);
      }
      Camera.Size pictureSize = findClosestSize(parameters.getSupportedPictureSizes());
      if (pictureSize != null) {
         parameters.setPictureSize(pictureSize.width, pictureSize.height);
      }
      this.camera.setParameters(parameters);
      // Snapshot of the parameters the camera just accepted, used below to roll back if the config
      // manager's changes throw.
      String params = parameters.flatten();
      try {
         configManager.setDesiredCameraParameters(camera, false);
      } catch (RuntimeException e) {
         // restore the last accepted parameters and retry in safe mode
         if (params != null) {
            parameters = camera.getParameters();
            parameters.unflatten(params);
            try {
               camera.setParameters(parameters);
               configManager.setDesiredCameraParameters(camera, true);
            } catch (RuntimeException e2) {
               Logger3.logStackTrace(e2);
            }
         }
      }
   }

   /**
    * Scores each size by |w - requestedWidth| + |h - requestedHeight|, counting only sizes whose
    * height is below half their width; an exact match returns at once. Example: requested
    * 1920x800, 1920x720 qualifies (ratio 0.375) and scores 80, while 1280x720 has ratio 0.5625 and
    * is skipped. If no size qualifies, it falls back to findClosestSize over all sizes.
    */
   public final Camera.Size findClosestPreviewSize(List<Camera.Size> sizes) {
      Camera.Size size = null;
      int diff = Integer.MAX_VALUE;
      for (Camera.Size s : sizes) {
         int w = s.width;
         int h = s.height;
         // only sizes whose height is less than half of their width
         if (h * 1.0 / w * 1.0 < 0.5) {
            int delta = Math.abs(w - options.requestedWidth) + Math.abs(h - options.requestedHeight);
            if (delta == 0) {
               return s;
            }
            if (diff > delta) {
               diff = delta;
               size = s;
            }
         }
      }
      return size == null ? findClosestSize(sizes) : size;
   }

   public synchronized void setZoomLevel(int level) {
      if (zoomLevel == level) {
         return;
      }
      zoomLevel = level;
      updateFramingRect();
   }

   /**
    * Clamps the size to the screen and centers it. Example: screen 1080x1920 and request 800x600
    * give x = 140 and y = 660, so the rect is (140,660)-(940,1260). Before the camera is open the
    * size is only stored for openCamera.
    */
   public synchronized void setFramingSize(int width, int height) {
      if (opened) {
         Point point = configManager.getScreenResolution();
         if (width > point.x) {
            width = point.x;
         }
         if (height > point.y) {
            height = point.y;
         }
         int x = (point.x - width) / 2;
         int y = (point.y - height) / 2;
         framingRect = new Rect(x, y, width + x, height + y);
      } else {
         pendingWidth = width;
         pendingHeight = height;
      }
   }

   /**
    * Uses the same distance score as findClosestPreviewSize but with no ratio filter. On a tie the
    * earlier size wins, because only a strictly smaller score replaces the best, and an empty list
    * returns null.
    */
   public final Camera.Size findClosestSize(List<Camera.Size> sizes) {
      Camera.Size size = null;
      int diff = Integer.MAX_VALUE;
      for (Camera.Size s : sizes) {
         int w = s.width;
         int h = s.height;
         int delta = Math.abs(w - options.requestedWidth) + Math.abs(h - options.requestedHeight);
         if (delta == 0) {
            return s;
         }
         if (diff > delta) {
            diff = delta;
            size = s;
         }
      }
      return size;
   }

   /**
    * No callback is armed unless preview is running. An exception thrown by autoFocus is logged
    * and not rethrown.
    */
   public void requestAutoFocus(Handler handler, int message) {
      if (camera != null && previewing) {
         autoFocusCallback.setCallback(handler, message);
         try {
            camera.autoFocus(autoFocusCallback);
         } catch (Exception e) {
            Logger3.logStackTrace(e);
         }
      }
   }

   /**
    * The preview runner is stopped even when previewing is already false. Both callbacks lose
    * their handlers only if the camera was previewing.
    */
   public synchronized void stopPreview() {
      PreviewRunner preview = this.preview;
      if (preview != null) {
         preview.stop();
         this.preview = null;
      }
      Camera camera = this.camera;
      if (camera != null && previewing) {
         previewing = false;
         camera.stopPreview();
         previewCallback.setTarget(null, 0);
         autoFocusCallback.setCallback(null, 0);
      }
   }

   /**
    * The frame grabber is closed against the camera before it is released. opened stays true, so a
    * later openCamera skips config initialization and pending framing sizes.
    */
   public synchronized void closeCamera() {
      Camera camera = this.camera;
      if (camera != null) {
         PreviewFrameGrabber grabber = this.previewCallback;
         if (grabber != null) {
            grabber.close(camera);
         }
         this.camera.release();
         this.camera = null;
         previewing = false;
         framingRect = null;
      }
   }

   public synchronized void setTargetWidth(int width) {
      if (targetWidth == width) {
         return;
      }
      targetWidth = width;
      updateFramingRect();
   }

   /**
    * previewing and the runner are set only after camera.startPreview returns normally; a failure
    * is logged and leaves both as they were.
    */
   public synchronized void startPreview() {
      Camera camera = this.camera;
      if (camera != null) {
         try {
            camera.startPreview();
            previewing = true;
            preview = new PreviewRunner(this.camera);
         } catch (Exception e) {
            Logger3.logStackTrace(e);
         }
      }
   }

   public synchronized void setFrameHeight(int height) {
      if (frameHeight == height) {
         return;
      }
      frameHeight = height;
      updateFramingRect();
   }
}
