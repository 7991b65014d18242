/*
 * Bridges navigation settings between the AJX JavaScript layer and native code under the module
 * name "diynavisetting". Each setter stores its integer argument as a string in a preference store
 * that is fetched lazily and cached, and getNaviSettingData reads those strings back with per-key
 * defaults. When a setter is called with virtual equal to 2, it also edits the SCTXNaviViewOptions
 * held by the drive controller and pushes them to the live navigation view, so the change takes
 * effect at once. The getters ask the TTS player and the map engine directly.
 * setNaviMapTypeListener puts a JS callback into the NaviModeManager singleton, and
 * onModuleDestroy clears it.
 */
package com.valdevia.ajx3.modules;

import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.PreferenceProvider;
import unnamed.PreferenceStore;
import unnamed.JsBridge;
import unnamed.DriveNaviController;
import unnamed.MapEngineManager;
import unnamed.NaviModeManager;
import unnamed.NaviViewWrapper;
import unnamed.PlayerControl;
import unnamed.ServiceLocator2;
import unnamed.StorageType;

@AjxModule("diynavisetting")
public class ModuleNaviSetting extends AbstractModule {
    /**
     * Cached store; null until the first getSaveMapSp call fills it.
     */
    private PreferenceStore mapSharePreference = null;
    public static final String MODULE_NAME = "diynavisetting";
    /**
     * Besides the report mode, this "1" is also the default returned for the angle and map view
     * keys in getNaviSettingData.
     */
    public static final String DETAIL_REPORT = "1";
    public static final int SILENCE_TYPE = 3;
    public static final String REPORT_MODEL_KEY = "playsound";
    //车头朝上
    private static final String NAVI_ANGLE_CAR_UP = "1";
    private static final String NAVI_ANGLE_KEY = "caption";

    private static final String NAVI_VIEW_AUTO = "1";
    private static final String NAVI_VIEW_MAP_KEY = "viewMode";
    //是否自动调整比例尺
    private static final String NAVI_MAP_AUTO_CHANGE_ZOOM_SWITCH = "0";
    private static final String NAVI_MAP_AUTO_CHANGE_ZOOM_KEY = "autochange";

    /**
     * 设置语音播报方式
     */
    private static final int NAVI_SETTINGS_PLAY_TTS = 1;
    /**
     * 设置地图方向
     */
    private static final int NAVI_SETTINGS_ANGLE = 2;
    /**
     * 设置地图模式
     */
    private static final int NAVI_SETTINGS_MAP = 3;
    /**
     * 设置地图比例尺
     */
    private static final int NAVI_SETTINGS_AUTO_ZOOM = 4;
    /**
     * 车头朝上模式
     */
    private static final int NAVI_ANGLE_CAR_UP_MODE = 1;

    /**
     * 使用地图自己的逻辑，绘制导航视图
     */
    private static final int NAVI_VIEW_MAP_AUTO = 1;
    /**
     * 使用白色地图绘制导航视图
     */
    private static final int NAVI_VIEW_MAP_DAY = 2;
    /**
     * 比例尺自动缩放，开启
     */
    private static final int NAVI_MAP_AUTO_CHANGE_ZOOM = 1;
    /**
     * 导航中地图
     */
    private static final int IN_NAVI_MAP = 2;


    public ModuleNaviSetting(IAjxContext ajxContext) {
        super(ajxContext);
    }

    /**
     * Looks the store up once per module instance, by the name
     * StorageType.save_map_data.toString(), through ServiceLocator2. Later calls return the cached
     * instance.
     */
    private PreferenceStore getSaveMapSp() {
        if (mapSharePreference == null) {
            PreferenceProvider saveMapService = ServiceLocator2.getService(PreferenceProvider.class);
            mapSharePreference = saveMapService.get(StorageType.save_map_data.toString());
        }
        return mapSharePreference;
    }

    /**
     * 获取语音参数（TTS音色）
     */
    @AjxMethod(invokeMode = "sync", value = "getAliTtsVoice")
    public int getAliTtsVoice() {
        PlayerControl ttsManager = ServiceLocator2.getService(PlayerControl.class);
        // Hands the player's current position back to JS unchanged.
        int position = ttsManager.getPosition();
        return position;
    }

    /**
     * 获取当前导航地图模式（地图类型为3或6时返回"1"，否则返回"2"）
     */
    @AjxMethod(invokeMode = "sync", value = "getNaviMapType")
    public String getNaviMapType() {
        int type = MapEngineManager.getInstance().getAMap().getMapType();
        // Map types 3 and 6 both report "1" (NAVI_VIEW_AUTO). Any other type, for example 1,
        // reports "2".
        if (type == 3 || type == 6) {
            return NAVI_VIEW_AUTO;
        } else {
            return "2";
        }
    }

    /**
     * 获取AJX存储的导航设置内容
     *
     * @param type 1:语音播报方式、2:地图方向、3:地图模式、4:比例尺自动缩放
     */
    @AjxMethod(invokeMode = "sync", value = "getNaviSettingData")
    public String getNaviSettingData(int type) {
        // Each type reads its own key. Nothing stored gives "1" for types 1 to 3 and "0" for type
        // 4. Any other type, for example 5, gives an empty string without touching the store.
        if (type == NAVI_SETTINGS_PLAY_TTS) {
            return getSaveMapSp().getString(REPORT_MODEL_KEY, DETAIL_REPORT);
        } else if (type == NAVI_SETTINGS_ANGLE) {
            return getSaveMapSp().getString(NAVI_ANGLE_KEY, DETAIL_REPORT);
        } else if (type == NAVI_SETTINGS_MAP) {
            return getSaveMapSp().getString(NAVI_VIEW_MAP_KEY, DETAIL_REPORT);
        } else if (type == NAVI_SETTINGS_AUTO_ZOOM) {
            return getSaveMapSp().getString(NAVI_MAP_AUTO_CHANGE_ZOOM_KEY, NAVI_MAP_AUTO_CHANGE_ZOOM_SWITCH);
        } else {
            return "";
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Drops the JS callback that setNaviMapTypeListener gave the singleton, so it is no longer
        // held after this module is destroyed.
        NaviModeManager.getInstance().setNaviModeCallback(null);
    }

    /**
     * 设置语音引擎播放的声音
     */
    @AjxMethod(invokeMode = "sync", value = "setAliTtsVoice")
    public int setAliTtsVoice(String tag) {
        PlayerControl ttsManager = ServiceLocator2.getService(PlayerControl.class);
        // Only asks the player for the index of the given tag and returns it. Nothing is written
        // to the preference store here.
        int index = ttsManager.getTrackIndex(tag);
        return index;
    }

    /**
     * 设置导航中是否自动调整比例尺，开启
     */
    @AjxMethod("setAutoChangeNaviZoom")
    public void setAutoChangeNaviZoom(int autoChange, int virtual) {
        // Only virtual == 2 changes the running navigation view. Any other value just falls
        // through to the preference write below.
        if (virtual == IN_NAVI_MAP) {
            //导航中调用，实时生效
            DriveNaviController naviManager = JsBridge.getInstance().getDriveNaviController();
            NaviViewWrapper naviViewManager = JsBridge.getInstance().getNaviViewWrapper();
            // Returning here, or at the next check, also skips the preference write at the end. A
            // call made during navigation while the controller, wrapper, options or view is
            // missing saves nothing.
            if (naviManager == null || naviViewManager == null) {
                return;
            }
            SCTXNaviViewOptions options = naviManager.getNaviViewOptions();
            SCTXNaviView naviView = naviViewManager.getNaviView();
            if (options == null || naviView == null) {
                return;
            }
            //是否自动调整比例尺
            options.setAutoChangeZoom(autoChange == NAVI_MAP_AUTO_CHANGE_ZOOM);
            //设置SDK配置项，使配置生效
            naviView.setSCTXNaviViewOptions(options);
            //设置导航显示模式
            naviView.setNaviShowMode(1);
        }
        //写入配置信息（含非导航中调用，对下一次生效）
        getSaveMapSp().putString(NAVI_MAP_AUTO_CHANGE_ZOOM_KEY, autoChange + "");
    }

    /**
     * 设置AJX存储的导航设置内容
     * naviMode
     * 导航模式，1：车头朝上模式、其他：正北朝上模式
     */
    @AjxMethod("setNaviAngleMode")
    public void setNaviAngleMode(int naviMode, int virtual) {
        // Same flow as setAutoChangeNaviZoom: live update only for virtual == 2, and an early
        // return in that branch also skips saving.
        if (virtual == IN_NAVI_MAP) {
            //导航中调用，实时生效
            DriveNaviController naviManager = JsBridge.getInstance().getDriveNaviController();
            NaviViewWrapper naviViewManager = JsBridge.getInstance().getNaviViewWrapper();
            if (naviManager == null || naviViewManager == null) {
                return;
            }
            SCTXNaviViewOptions options = naviManager.getNaviViewOptions();
            SCTXNaviView naviView = naviViewManager.getNaviView();
            if (options == null || naviView == null) {
                return;
            }
            //是否车头朝上模式
            options.setNaviAngleMode(naviMode == NAVI_ANGLE_CAR_UP_MODE ? SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE : SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE);
            //使配置生效
            naviView.setSCTXNaviViewOptions(options);
            //设置导航显示模式
            naviView.setNaviShowMode(1);
        }
        //写入配置信息（含非导航中调用，对下一次生效）
        getSaveMapSp().putString(NAVI_ANGLE_KEY, naviMode + "");
    }

    @AjxMethod("setNaviMapTypeListener")
    public void setNaviMapTypeListener(JsFunctionCallback jsCallback) {
        // A null callback is ignored, so any earlier registration stays in place.
        if (jsCallback != null) {
            NaviModeManager naviModeManager = NaviModeManager.getInstance();
            naviModeManager.setNaviModeCallback(jsCallback);
        }
    }


    /**
     * 设置导航中的播放模式
     *
     * @param type 3为静音播报
     */
    @AjxMethod("setNaviTtsPlayMode")
    public void setNaviTtsPlayMode(int type, int virtual) {
        //写入配置信息（含非导航中调用，对下一次生效）
        getSaveMapSp().putString(REPORT_MODEL_KEY, type + "");
        if (virtual == IN_NAVI_MAP) {
            // During navigation, only silence (3) has an immediate effect, and that is to clear
            // the player. Other modes are only saved here.
            if (type == SILENCE_TYPE) {
                PlayerControl ttsManager = ServiceLocator2.getService(PlayerControl.class);
                //停止播放
                ttsManager.clear();
            }
        }
    }


    /**
     * 设置导航地图样式
     *
     * @param naviMapMode 导航地图类型，1：自动日夜样式、2：始终日样式、其他：始终夜样式。
     */
    @AjxMethod("setNaviViewMapMode")
    public void setNaviViewMapMode(int naviMapMode, int virtual) {
        if (virtual == IN_NAVI_MAP) {
            //导航中调用，实时生效
            DriveNaviController naviManager = JsBridge.getInstance().getDriveNaviController();
            NaviViewWrapper naviViewManager = JsBridge.getInstance().getNaviViewWrapper();
            if (naviManager == null || naviViewManager == null) {
                return;
            }
            SCTXNaviViewOptions options = naviManager.getNaviViewOptions();
            SCTXNaviView naviView = naviViewManager.getNaviView();
            if (options == null || naviView == null) {
                return;
            }
            //自动日夜样式
            if (naviMapMode == NAVI_VIEW_MAP_AUTO) {
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.AUTO);
            } else if (naviMapMode == NAVI_VIEW_MAP_DAY) {//设置SDK导航中地图为恒定的亮色模式
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.DAY);
            } else {//设置SDK导航中地图为恒定的暗色模式
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.NEIGHT);
            }
            //使配置生效
            naviView.setSCTXNaviViewOptions(options);
            //设置导航显示模式
            naviView.setNaviShowMode(1);
        }
        //写入配置信息（含非导航中调用，对下一次生效）
        getSaveMapSp().putString(NAVI_VIEW_MAP_KEY, naviMapMode + "");
    }
}
