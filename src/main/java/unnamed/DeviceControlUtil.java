/*
 * Static helpers that read or change device state: screen brightness and keep-awake, vibration,
 * the clipboard, the flashlight, and checks for installed apps. Most calls reach system services
 * through AppContextProvider or AMapAppGlobal rather than a passed Context. Vibration uses one
 * shared Vibrator whose patterns loop until stopVibrateAfter cancels them on the TaskExecutor.
 * Before Android 6.0, the flashlight keeps its Camera and on/off flag in static fields between
 * calls.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.valdevia.ajx3.upgrade.QrScanPage;
import com.valdevia.ajx3.utils.PhotoGraphedUtil;
import com.valdevia.global.AMapAppGlobal;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

/**
 * 设备控制相关工具类
 */

public class DeviceControlUtil {

    /**
     * Obtained once at class load and shared by vibrate and stopVibrateAfter.
     */
    public static Vibrator vibrator = (Vibrator) AppContextProvider.getContext().getSystemService(Context.VIBRATOR_SERVICE);

    /**
     * 获取屏幕亮度: 范围0-100
     */
    public static int getScreenBrightness() {
        int value = 0;
        ContentResolver cr = AppContextProvider.getContext().getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
            // The system setting runs 0-255 and is scaled with integer division: for example, 128
            // * 100 / 255 = 50, and 255 gives 100.
            return value * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            Logger2.logStackTrace(e);
            return 0;
        }

    }

    /**
     * 判断微信是否安装
     *
     * @return true 已安装,false 未安装
     */
    public static boolean isWeChatInstalled() {
        ModuleProvider provider = ServiceLocator2.getService(ModuleProvider.class);
        // The app id is read from the map state config under the key "wetchatId", spelled exactly
        // as it is stored.
        String appId = provider.getMapStateProvider().getConfig().getString("wetchatId");

        IWXAPI api = WXAPIFactory.createWXAPI(AMapAppGlobal.getApplication(), appId);
        return api.isWXAppInstalled();
    }

    /**
     * 设置设备屏幕常亮
     *
     * @param keepScreenOn 1 保持常亮，0 不保持常亮
     */
    public static void setKeepScreenOn(int keepScreenOn) {
        // Only 1 turns the screen-always-bright mode on; every other value turns it off.
        SCTXServiceManager.getService(IAMapNaviService.class).setScreenAlwaysBright(keepScreenOn == 1);
    }

    /**
     * 获取状态栏高度
     *
     * @param context {@link Context}
     * @return 状态栏高度的像素值.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the platform's status_bar_height dimension is not found, the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 复制文字到剪切板
     *
     * @param text 文字
     */
    public static void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) AMapAppGlobal.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The text serves as both the clip label and its content.
                ClipData clip = ClipData.newPlainText(text, text);
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightnessValue 亮度值,范围0-100
     */
    public static void setScreenBrightness(int brightnessValue) {
        if (brightnessValue > 100) {
            brightnessValue = 100;
        } else if (brightnessValue < 0) {
            brightnessValue = 0;
        }
        // After clamping, 0-100 maps to the window's 0.0-1.0 brightness: 150 becomes 100 and then
        // 1.0. Only the current activity's window changes, not the system setting.
        float brightness = brightnessValue * 0.01f;
        Window window = AppContextProvider.getCurrentActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    /**
     * 震动
     *
     * @param start     1:开,其他:关
     * @param startTime 震动持续的秒数,到时自动停止
     * @param godMode   震动模式,0:间隔500ms,其他:间隔200ms
     */
    public static void vibrate(int start, int startTime, int godMode) {
        if (start == 1) {
            // Without a vibrator nothing starts and no stop is scheduled.
            if (!vibrator.hasVibrator()) {
                return;
            }
            // Each pattern is an off time followed by an on time. So godMode 0 pauses 500 ms and
            // other values pause 200 ms, each followed by 400 ms of vibration. Repeat index 0
            // loops the pattern until it is cancelled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (godMode == 0) {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{500, 400}, 0));
                } else {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{200, 400}, 0));
                }
            } else {
                if (godMode == 0) {
                    vibrator.vibrate(new long[]{500, 400}, 0);
                } else {
                    vibrator.vibrate(new long[]{200, 400}, 0);
                }
            }
            // The looping pattern never ends by itself, so a timed cancel is queued each time one
            // starts.
            stopVibrateAfter(startTime);
        } else {
            vibrator.cancel();
        }
    }

    /**
     * Runs on the TaskExecutor after the given seconds and cancels whatever vibration is active at
     * that moment.
     */
    public static void stopVibrateAfter(int startTime) {
        // 指定秒数后停止震动
        TaskExecutor.getInstance().schedule(() -> vibrator.cancel(), startTime, TimeUnit.SECONDS);
    }

    /**
     * 判断支付宝是否安装
     *
     * @param context
     * @return 安装返回true,未安装返回false
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Reports installed when any activity resolves the alipays scheme URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 打开二维码扫描界面
     */
    public static void openQrScan() {
        // Does nothing when no page router is available.
        PageRouter pageRouter = PageManager.getPageRouter();
        if (pageRouter != null) {
            pageRouter.startPage(QrScanPage.class, null);
        }
    }

    /**
     * Used only before Android 6.0: the Camera opened for the torch, and whether this class
     * currently holds it in torch mode.
     */
    public static Camera camera;
    public static boolean flashOn;

    /**
     * 设置手电筒
     *
     * @param on 1打开,0关闭
     */
    public static void setFlashlight(int on) {
        boolean lightOn = (on == 1);
        // From Android 6.0 the torch is handed to PhotoGraphedUtil, and the static camera fields
        // are not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0
            PhotoGraphedUtil.setTorchEnabled(lightOn);
        } else {
            try {
                // flashOn prevents a repeated on-call from opening a second Camera and an off-call
                // from running when nothing is open. The preview is started before torch mode is
                // set.
                if (lightOn && !flashOn) {
                    camera = Camera.open();
                    camera.startPreview();
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    flashOn = true;
                } else if (!lightOn && flashOn) {
                    if (camera == null) {
                        return;
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    // Releasing the Camera after switching the torch off frees it for the next
                    // on-call.
                    camera.release();
                    camera = null;
                    flashOn = false;
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) AMapAppGlobal.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the first clip item's text, or an empty string when there is no clip, no item or
        // no text.
        ClipData clip = clipboard.getPrimaryClip();
        String clipData = "";
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).getText();
            if (text != null) {
                clipData = text.toString();
            }
        }
        return clipData;
    }

    /**
     * 下载打开url
     *
     * @param url
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Empty URLs are ignored; any other URL is passed to ImageSaver.
        ImageSaver.getInstance().load(context, url);
    }
}
