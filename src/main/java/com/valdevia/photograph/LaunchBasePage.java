/*
 * Lets a page take a photo, pick from the gallery or pick a video, then report the result as JSON
 * through the callback passed in the page arguments. initParams must run first, because it fills
 * the fields that the later steps read. onPageActivityResult then routes each result by request
 * code to a camera, gallery or video handler. Image decoding and video probing run on
 * ThreadExecutor and hand their results back through MessageHandler by message code (1 saved
 * image, 2 video details, 3 video failure), so the JSON is built and delivered on the handler's
 * thread. The static returnType is shared by every instance.
 */
package com.valdevia.photograph;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;

import com.autonavi.utils.os.ThreadExecutor;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.BasePresenter;
import unnamed.BitmapUtil;
import unnamed.CallbackBundle;
import unnamed.FileHelper;
import unnamed.FileResolver2;
import unnamed.LocationManager2;
import unnamed.Logger2;
import unnamed.Md5Utils;
import unnamed.PhotoCapture;
import unnamed.RouteSegment2;
import unnamed.ServiceLocator2;
import unnamed.ToastApi;
import unnamed.VideoHelper;
import unnamed.VideoRecorderFactory;

/**
 * 各种启动页第的基类
 */
public abstract class LaunchBasePage<T extends BasePresenter> extends AbstractBasePage<T> implements PageTheme.Transparent {
    /**
     * Created without a Looper, so it binds to the thread that constructs the page. Background
     * work posts here so that callbacks run on that thread.
     */
    @SuppressWarnings("HandlerLeak")
    public final Handler handler = new MessageHandler(this);
    /**
     * Longest side in pixels for compressed images. initParams clamps the argument into 10 to 5000
     * and keeps 500 when the argument is absent.
     */
    public int maxLength = 500;
    public String businessName = "";
    /**
     * 图片保存路径
     */
    public String saveDir = FileHelper.getSaveRoot() + File.separator;

    /**
     * Sent as "source" in every result. It is 1 until a result arrives, then 0 for the gallery, or
     * 2 for the camera or a video pick.
     */
    public int source = 1;
    /**
     * 0 means images, 1 videos and 2 both. For any other value createPickIntent sets no MIME type.
     */
    public int selectType = 0;
    /**
     * Orientation reported by the camera result, sent as "angle" by addGpsInfo.
     */
    public int shootedOrientation;

    public com.valdevia.global.Callback<JSONObject> callback;

    /**
     * Page arguments; when they are null, initParams finishes the page.
     */
    public CallbackBundle params;
    public String action;
    /**
     * When false, sendCallback sends nothing, so cancel and failure results stay silent. Success
     * paths do not check this flag.
     */
    public boolean needErrorCallBack = false;
    /** 1:不压缩，其他值按 maxLength 压缩 */
    public int needCompress;

    /** 是否直接打开前置摄像头，默认不打开 */
    public boolean frontCamera = false;

    /** 是否支持手动对焦，默认支持手动对焦 */
    public boolean needFocus = true;
    /**
     * @param sourcePath 源文件
     * @param maxLength 压缩后的宽或高
     */
    private void decodeAndSaveImage(String sourcePath, int maxLength) {
        // Decodes at a reduced size bounded by maxLength. A null bitmap posts a photo failure
        // (filetype 0, status 0) instead of saving.
        Bitmap bmp = BitmapUtil.decodeSampled(sourcePath, maxLength);
        if (bmp == null) {
            handler.post(() -> sendCallback(0, 0));
            return;
        }

        // The decoded bitmap is recycled only when rotation returned a new object. Recycling
        // rotBmp itself would break the save and the size reads below.
        Bitmap rotBmp = BitmapUtil.rotateBitmap(bmp, maxLength);
        if (rotBmp != bmp) {
            BitmapUtil.recycle(bmp);
        }
        // Despite its name, this field holds the path of the saved file, which message 1 later
        // returns or encodes.
        imageBase64 = BitmapUtil.saveBitmap(saveDir, rotBmp, BitmapUtil.getFileName(sourcePath));

        // Message 1 carries the saved width and height in arg1 and arg2, so the handler can report
        // them without decoding again.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = rotBmp.getWidth();
        msg.arg2 = rotBmp.getHeight();

        handler.sendMessage(msg);
    }

    /**
     * 压缩后图片的保存路径
     */
    public String imageBase64;

    /** 返回方式：imgbase64 或 filepath */
    public static String returnType = "imgbase64";

    /**
     * Set on the first onPageStart, so later starts do not ask the presenter to begin its job
     * again.
     */
    private boolean opened;

    /** The page's job (camera, gallery, video) starts once, when the page first starts. */
    @Override
    public void onPageStart() {
        super.onPageStart();
        if (!opened && getPresenter() != null) {
            opened = true;
            getPresenter().onPageCreated();
        }
    }

    public void initParams() {
        params = getPageArguments();
        if (params == null) {
            finish();
            return;
        }

        action = params.getString("_action");
        callback = (com.valdevia.global.Callback<JSONObject>) params.get("callback");

        businessName = params.getString("businessName");
        // Appends the business folder, e.g. root + "/" + "shop" + "/". Each further call to
        // initParams appends it once more.
        saveDir = saveDir + (TextUtils.isEmpty(businessName) ? "" : businessName + File.separator);
        returnType = params.getString("returnType");
        needCompress = params.getInt("needCompress");
        // A non-numeric string makes parseInt throw NumberFormatException out of initParams. For
        // "3" the result is 10, for "8000" it is 5000, and "800" stays 800.
        String maxLengthStr = params.getString("maxLength");
        if (!TextUtils.isEmpty(maxLengthStr)) {
            int tempLength = Integer.parseInt(maxLengthStr);
            if (tempLength <= 10) {
                maxLength = 10;
            } else if (tempLength >= 5000) {
                maxLength = 5000;
            } else {
                maxLength = tempLength;
            }
        }

        String selTypeStr = params.getString("selectType");
        // An empty or absent value means images only.
        selectType = !TextUtils.isEmpty(selTypeStr) ? Integer.parseInt(selTypeStr) : 0;

        needErrorCallBack = params.getBoolean("needErrorCallBack");
        // 是否预览
        params.getBoolean("isPreview");

        frontCamera = params.getBoolean("frontCamera");
        // An absent key enables focus; a present key uses its stored value.
        needFocus = !params.containsKey("needFocus") || params.getBoolean("needFocus");
    }

    public final Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        switch (selectType) {
            case 0:
                intent.setType("image/*");
                break;
            case 1:
                intent.setType("video/*");
                break;
            case 2:
                intent.setType("image/*, video/*");
                // On oppo-branded devices, the pick switches to ACTION_GET_CONTENT and lists both
                // types in EXTRA_MIME_TYPES instead of relying on the comma-joined type string.
                if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                    // oppo 机型改用 GET_CONTENT 同时选择图片或视频
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                        "image/*",
                        "video/*"
                    });
                }
                break;
            default:
                break;
        }
        return intent;
    }

    public boolean onPageKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of the back key is handled. It closes the page, sends a cancel
        // result (filetype -1, status 0) and consumes the event; repeats and other keys fall
        // through.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            finish();
            sendCallback(-1, 0);
            return true;
        }
        return false;
    }

    public void startCameraCapture(String cacheFolder, boolean isShowAlbum) {
        // Both callback bodies are empty, so nothing is reported here. Request code 4096 matches
        // the case in onPageActivityResult that hands the data to handleCameraResult.
        PhotoCapture.startCapture(cacheFolder, isShowAlbum, getActivity(), 4096, new com.valdevia.global.Callback<Object>() {
            @Override
            public void callback(Object result) {

            }

            @Override
            public void error(Throwable throwable, boolean b) {

            }
        }, frontCamera, needFocus);
    }

    public void openGallery() {
        try {
            // 4097 matches the gallery case in onPageActivityResult. If no app handles the pick
            // intent, a toast is shown and the page stays open.
            getActivity().startActivityForResult(createPickIntent(), 4097);
        } catch (ActivityNotFoundException e) {
            ServiceLocator2.getService(ToastApi.class).showHint("您设备上的相册功能异常，请确认。");
        }
    }

    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancellation is tested before missing data. A cancelled pick therefore reports filetype
        // -1 and status -1, while any other result without data reports filetype -1 and status 0.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
            sendCallback(-1, -1);
            return;
        }

        if (data == null) {
            finish();
            sendCallback(-1, 0);
            return;
        }
        // Each handled code finishes the page and records the source before parsing. Other result
        // codes and unknown request codes do nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4097:
                    source = 0;
                    finish();
                    handleUriResult(data);
                    break;
                case 4096:
                    finish();
                    source = 2;
                    handleCameraResult(data);
                    break;
                case 4098:
                    finish();
                    source = 2;
                    handleVideoPickResult(data);
                    break;
            }
        }
    }

    /**
     * 如果是视频的话，直接转为统一格式回调给JS端
     *
     * @param data onActivityResult的返回参数
     */
    public final void handleVideoPickResult(Intent data) {
        try {
            List<String> results = VideoRecorderFactory.getPickedPaths(data);
            // An empty selection returns without any callback, and only the first path is used.
            // Exceptions while reading the paths report a video failure.
            if (results == null || results.isEmpty()) {
                return;
            }
            processVideo(results.get(0));
        } catch (Exception e) {
            sendCallback(1, 0);
        }
    }

    public final void sendImageBase64(String base64) {
        // Success results are sent whenever a callback exists, whatever the value of
        // needErrorCallBack.
        if (callback == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("_action", action);
            result.put("imgbase64", base64);
            result.put("source", source);
            result.put("status", 1);
            result.put("filetype", 0);
            callback.callback(result);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public abstract boolean supportsGps();

    public final void addGpsInfo(JSONObject result, String path) {
        try {
            // Uses the coordinates from the image's EXIF tags when they are present, and falls
            // back to the cached location when a tag is missing or empty. Any exception is logged,
            // and keys not yet put are left out.
            ExifInterface exifInterface = new ExifInterface(path);
            String lat = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lon = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            RouteSegment2 segment = LocationManager2.getInstance().getCachedLatLng(0);
            if (lat == null || "".equals(lat)) {
                lat = segment.getLocation().getLatitude() + "";
            }

            if (lon == null || "".equals(lon)) {
                lon = segment.getLocation().getLongitude() + "";
            }

            result.put("lat", lat);
            result.put("lon", lon);
            result.put("angle", shootedOrientation);

        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public final void handleCameraResult(Intent data) {
        // A null parse result reports a photo failure.
        Map<String, Object> mediaInfo = PhotoCapture.parseResult(data);
        if (mediaInfo != null) {
            String path = (String) mediaInfo.get("camera_pic_path");
            shootedOrientation = (Integer) mediaInfo.get("shooted_orientation");
            // When needCompress is 1, the camera file is sent as is. Any other value compresses it
            // on a background thread first.
            if (needCompress == 1) {
                dispatchImagePath(path);
            } else {
                processImageAsync(path, maxLength);
            }

        } else {
            sendCallback(0, 0);
        }
    }

    public final void handleUriResult(Intent data) {
        try {
            Uri uri = data.getData();

            // The file callback uses the extension to decide whether the file is a video. Images
            // go out as is or compressed, by the same needCompress rule as the camera path. A null
            // file, or an exception while starting, is tracked and reported as filetype -1, status
            // 0.
            FileResolver2.resolve(
                AMapAppGlobal.getApplication(),
                uri,
                new FileResolver2.FileCallback() {
                    @Override
                    public void onFileResolved(File file) {
                        if (file == null) {
                            reportAddPhotoFail("file is null");
                            return;
                        }
                        String picAbsPath = file.getAbsolutePath();
                        if (isVideoFile(picAbsPath)) {
                            processVideo(picAbsPath);
                        } else if (needCompress == 1) {
                            dispatchImagePath(picAbsPath);
                        } else {
                            processImageAsync(picAbsPath, maxLength);
                        }
                    }
                }
            );

        } catch (Exception e) {
            reportAddPhotoFail(e.getMessage());
        }
    }

    public final boolean isVideoFile(String path) {
        path = path.toLowerCase();
        // Case-insensitive suffix check on the whole path; for example "/a/CLIP.MOV" becomes
        // "/a/clip.mov" and matches.
        return path.endsWith(".mp4") || path.endsWith("avi") || path.endsWith("mov");
    }

    /**
     * 根据文件路径以约定回调规则回调js图片路径或者base64图片信息
     *
     * @param picPath 图片路径
     */
    public final void dispatchImagePath(String picPath) {
        // Matches "filepath" in any case. A null, empty or other returnType gives base64.
        if (!TextUtils.isEmpty(returnType) && returnType.toLowerCase().equals("filepath")) {
            //如果以filepath形式返回,
            BitmapFactory.Options options = BitmapUtil.decodeBounds(picPath);
            sendImageResult(picPath, options.outWidth, options.outHeight);
        } else {
            //默认为imgbase64形式返回
            sendImageBase64(BitmapUtil.encodeFileToBase64(picPath, 0L, 0L));
        }
    }

    public final void reportAddPhotoFail(String reason) {
        // Records an analytics event with the reason before sending the failure result.
        Map<String, String> additional = new ArrayMap<>();
        additional.put("action", "addPhotoFail");
        additional.put("reason", reason);
        Analytics.trackEvent("native", "addPhoto", additional);
        sendCallback(-1, 0);
    }

    /**
     * @param filetype 0 图片 1 视频
     * @param status   0 失败 1 成功 -1 取消
     */
    public void sendCallback(int filetype, int status) {
        // Cancel and failure results need both a callback and needErrorCallBack set to true;
        // otherwise this call does nothing.
        if (callback == null) {
            return;
        }
        if (!needErrorCallBack) {
            return;
        }

        try {
            JSONObject result = new JSONObject();
            result.put("_action", action);
            result.put("status", status);
            result.put("source", source);
            result.put("filetype", filetype);

            callback.callback(result);

        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public final void processVideo(final String videoPath) {
        final File videoFile = new File(videoPath);
        // A missing or zero-length file reports a video failure through message 3 without starting
        // background work.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            handler.sendEmptyMessage(3);
            return;
        }
        ThreadExecutor.post(() -> sendVideoMessage(videoPath, videoFile));
    }

    private void sendVideoMessage(String videoPath, File videoFile) {
        try {
            // Runs on ThreadExecutor. An empty thumbnail path or any exception sends message 3.
            String imagePath = VideoHelper.extractThumbnail(videoPath, null, null);
            if (TextUtils.isEmpty(imagePath)) {
                handler.sendEmptyMessage(3);
            } else {
                double duration = VideoHelper.getDuration(getActivity(), videoPath);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("md5", Md5Utils.md5File(videoFile));
                bundle.putString("videoPath", videoPath);
                bundle.putString("imagePath", imagePath);
                bundle.putLong("fileSize", videoFile.length());
                // The duration is divided by 1000 and rounded down, e.g. 12999.0 gives 12.
                bundle.putInt("duration", (int) Math.floor(duration / 1000));
                msg.setData(bundle);
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(3);
        }
    }

    public final void handleVideoResult(Bundle bundle) {
        if (bundle == null) {
            sendCallback(1, 0);
            return;
        }

        try {
            String md5 = bundle.getString("md5");
            String videoPath = bundle.getString("videoPath");
            String imagePath = bundle.getString("imagePath");
            long videoFileSize = bundle.getLong("fileSize");
            int duration = bundle.getInt("duration");

            JSONObject json = new JSONObject();
            json.put("_action", action);
            json.put("status", 1);
            json.put("source", source);
            json.put("filetype", 1);
            json.put("filemd5", md5);
            json.put("filepath", "file://" + videoPath);
            json.put("thumbpath", "file://" + imagePath);
            json.put("filesize", videoFileSize);
            json.put("duration", duration);
            callback.callback(json);
        } catch (Exception e) {
            sendCallback(1, 0);
        }
    }

    /**
     * 发送已经缓存到本地的图片路径回调给JS
     *
     * @param imagePath 回调给JS的图片路径
     */
    public final void sendImageResult(String imagePath, int width, int height) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_action", action);
            jsonObject.put("filepath",  "file://" + imagePath);
            jsonObject.put("source", source);
            jsonObject.put("status", 1);
            jsonObject.put("filetype", 0);
                // GPS keys are added only by subclasses whose supportsGps returns true.
                if (supportsGps()) {
                    addGpsInfo(jsonObject, imagePath);
                }
                jsonObject.put("w", width);
                jsonObject.put("h", height);

            callback.callback(jsonObject);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public final void processImageAsync(final String sourcePath, final int maxLength) {
        // Decoding, rotation and saving run off the calling thread. The result comes back as
        // message 1 or as a posted failure.
        ThreadExecutor.post(() -> decodeAndSaveImage(sourcePath, maxLength));
    }

    public static class MessageHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a closed page alive. Messages that
         * arrive after the page is collected are dropped.
         */
        public WeakReference<LaunchBasePage> ref;

        public MessageHandler(LaunchBasePage page) { ref = new WeakReference<>(page); }

        @Override
        public void handleMessage(Message msg) {
            LaunchBasePage page = ref.get();
            if (page == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Reads the static returnType, making the same choice as dispatchImagePath.
                    if (!TextUtils.isEmpty(returnType) && returnType.toLowerCase().equals("filepath")) {
                        //如果以filepath形式返回,
                        page.sendImageResult(page.imageBase64, msg.arg1, msg.arg2);
                    } else {
                        //默认为imgbase64形式返回
                        page.sendImageBase64(BitmapUtil.encodeFileToBase64(page.imageBase64, 0L, 0L));
                    }
                    break;
                case 2:
                    page.handleVideoResult(msg.getData());
                    break;
                case 3:
                    page.sendCallback(1, 0);
                    break;
            }
        }
    }
}
