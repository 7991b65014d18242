package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.gdtaojin.camera.CameraConst;
import com.valdevia.camera.CameraSourceActivity;

/**
 * 相机拍照启动工具类
 * 负责启动拍照Activity、设置拍照回调及相关配置
 */
public class CameraLauncher {

    /**
     * 相机拍照回调接口
     */
    public interface CaptureListener {
        /**
         * 拍照回调
         */
        void onCapture();
        /**
         * 拍照结束回调
         */
        void onCaptureEnd();
    }

    /**
     * 启动相机拍照Activity
     * @param showAlbumAccess 是否显示相册访问入口
     * @param activity 当前Activity
     * @param requestCode 请求码
     * @param isFrontCamera 是否使用前置摄像头
     * @param showFocus 是否需要对焦
     */
    public static void startCamera(boolean showAlbumAccess, Activity activity, int requestCode, boolean isFrontCamera, boolean showFocus) {
        Intent intent = new Intent(activity,CameraSourceActivity.class);
        intent.putExtra("isShowAlbumAccess", showAlbumAccess);
        intent.putExtra("frontCamera", isFrontCamera);
        intent.putExtra("needFocus", showFocus);
        // The result arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置拍照监听
     * @param captureListener 拍照监听
     */
    public static void setCaptureListener(CaptureListener captureListener) {
        // Only one listener is held in a static field, and each call replaces the previous one.
        CameraConfig.listener = captureListener;
    }

    /**
     * 设置相机图片存储文件夹名称
     * @param folderName 文件夹名称
     */
    public static void setFolderName(String folderName) {
        // This sets a global folder name that applies to every later capture.
        CameraConst.FOLDER_NAME = folderName;
    }
}
