/*
 * Hosts the main map screen. It gates startup on user agreement and free storage, then builds the
 * layout, page router, map controller, receivers and app-state callbacks in a fixed order inside
 * initLayout. Android lifecycle callbacks first go to LifecycleDispatcher, unless
 * lifecycleState.abandoned is set. Only after hasInitialized is true do they also drive the page
 * router, page manager, map layer and map controller. Incoming intents go through IntentRouter,
 * either at once or after a short delay on mainHandler, and are parked in pendingIntent while no
 * router exists. Hosted pages place views into numbered slots, draw routes where only the newest
 * request survives, and can end the process through several exit paths that log and then call
 * System.exit.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleSchemeTest;
import com.valdevia.business.wing.WingActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.webivew.page.WebViewPage;

import floatingwindow.ModuleFloatingWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionLog;
import unnamed.ActivityHolder;
import unnamed.ActivityRecreateGuard;
import unnamed.ActivityResultHelper;
import unnamed.AgreementService;
import unnamed.AjxBundleManager;
import unnamed.AjxConstants;
import unnamed.AjxEventSender;
import unnamed.AjxHost;
import unnamed.AjxRootPage;
import unnamed.AjxRootService;
import unnamed.AlertContainer;
import unnamed.AlertHelper;
import unnamed.AppCleaner;
import unnamed.AppRuntime;
import unnamed.AppStateMonitor;
import unnamed.AppStateObserver;
import unnamed.BackgroundState;
import unnamed.BuildFlags;
import unnamed.CacheCleaner;
import unnamed.CloudConfigService;
import unnamed.ContainerPage;
import unnamed.DeviceConfig;
import unnamed.ErrorLogService;
import unnamed.ExceptionLogger;
import unnamed.EventRecorder;
import unnamed.ForegroundTracker;
import unnamed.IPage;
import unnamed.IntentRouter;
import unnamed.LaunchPageService;
import unnamed.LaunchPerformance;
import unnamed.LaunchState;
import unnamed.LifecycleDispatcher;
import unnamed.LocationService;
import unnamed.MapController;
import unnamed.MapEngineManager;
import unnamed.MapGestureController;
import unnamed.MapHost;
import unnamed.MapLayer;
import unnamed.MapManager;
import unnamed.MapOptions;
import unnamed.MapReadyNotifier;
import unnamed.MarkerClickService;
import unnamed.NetworkUtil;
import unnamed.NotifyService;
import unnamed.PageBundle;
import unnamed.PageComponent;
import unnamed.PageFrameworkConfig;
import unnamed.PageHolder;
import unnamed.PageLauncher;
import unnamed.PageLifecycleManager;
import unnamed.PageRouteTable;
import unnamed.PageRouter;
import unnamed.PageStack;
import unnamed.PageTracker;
import unnamed.PageType;
import unnamed.PreferenceName;
import unnamed.PreferenceService;
import unnamed.ProductConfig;
import unnamed.PushViewManager;
import unnamed.RemoteModuleManager;
import unnamed.ResumeTracker;
import unnamed.RouteOverlay;
import unnamed.RouteRegistry;
import unnamed.RouteRequest;
import unnamed.RouteSearchHelper;
import unnamed.SchemeConfig;
import unnamed.ScreenshotObserver;
import unnamed.SecurityChecker;
import unnamed.ServiceLocator;
import unnamed.SettingsService;
import unnamed.SplashManager;
import unnamed.SplashViewService;
import unnamed.StartupTracker;
import unnamed.StorageChecker;
import unnamed.StoragePermission;
import unnamed.UserService;
import unnamed.ViewHost;

/**
 * Pages reach the activity through the host interfaces. The overridden callbacks below, such as
 * onView, dismissView, getMapController and onContextReady, are their entry points, while
 * WingActivity's onActivity* hooks carry the lifecycle.
 */
public class NewMapActivity extends WingActivity implements ViewHost, MapHost, AjxHost {
    /**
     * Process-wide flag. initLayout sets it to true, and finishDestroy and releaseAll set it to
     * false. restoreIntentIfNeeded only dispatches the launch intent while it is true.
     */
    public static boolean alive = false;
    public PageRouter pageRouter;
    public MapLayer mapLayer;
    public IntentRouter intentDispatcher;
    /**
     * Set in onActivityPause and cleared in onActivityResume, before the hasInitialized check, so
     * isPaused reports correctly even before the layout exists.
     */
    public boolean isActivityPaused = false;
    /**
     * True from pauseActivityComponents until onResumeActivity. The screenshot listener ignores
     * captures while it is set, so screenshots taken in other apps are not reported.
     */
    public boolean isHidden = false;
    /**
     * Extra keys read by handleBackgroundAjxIntent. A non-empty URI extra makes a new intent open
     * an AJX page instead of going to the IntentRouter.
     */
    private static final String TAG_INTENT_BACKGROUND_AJX_URI = "intent_background_ajx_uri";
    private static final String TAG_INTENT_BACKGROUND_AJX_DATA = "intent_background_ajx_data";
    public ImageView maskImage;
    public FrameLayout splashBackground;
    public FrameLayout splashLayout;
    /**
     * Evaluated once, when the instance is constructed. If true, onActivityCreate shows the
     * low-space tip and ends the process instead of building the layout.
     */
    public boolean isLowMemory = StorageChecker.getInstance(AMapAppGlobal.getApplication()).isSpaceLow();
    public MapController mapController;
    public PageLifecycleManager pageManager;
    /**
     * Holds the activity only weakly. It carries the delayed intent dispatch and the
     * background-notification message 100, and both are dropped by removeCallbacksAndMessages in
     * finishDestroy and releaseAll.
     */
    public final Handler mainHandler = new ActivityMessageHandler(this);
    public BroadcastReceiver screenReceiver;
    public JsFunctionCallback screenshotCallback;
    /**
     * Keeps registerScreenReceiver and unregisterScreenReceiver paired, since unregistering a
     * receiver that is not registered makes Android throw IllegalArgumentException.
     */
    public boolean isScreenReceiverRegistered = false;
    public FrameLayout fragmentContainer;
    public RelativeLayout sctxView;
    /**
     * The Bundle from onActivityCreate, kept so initMap can hand it to mapController.onCreate
     * after the layout exists.
     */
    public Bundle savedState;
    /**
     * Set at the end of initReceiversAndListeners. Together with isHtAbilityEnabled, it decides
     * whether onResumeActivity uploads recorded events.
     */
    public boolean hasListenersRegistered = false;
    /**
     * Set exactly once by initLayout. Most lifecycle, focus, key and configuration handlers check
     * it so they never touch the router, map or views before they are created.
     */
    public boolean hasInitialized = false;
    /**
     * An intent that arrived with an action or data while intentDispatcher was null.
     * scheduleIntentDispatch prefers it when the activity's own intent carries neither, and
     * dispatchIntent clears it once handled.
     */
    public Intent pendingIntent = null;

    /**
     * Created by onView with id 2. While it is showing, a back press only dismisses it instead of
     * reaching the top page.
     */
    public PopupWindow popupWindow;
    /**
     * Cleared when setupViews shows the launch page. hideSplash and scheduleSplashHide read it to
     * decide whether LaunchPageService still needs dismissing.
     */
    public boolean isShowingSplash = true;
    /**
     * When its abandoned flag is set, every lifecycle callback skips LifecycleDispatcher.
     * handleCreate returning true ends onActivityCreate before the layout is built.
     */
    public final ActivityRecreateGuard lifecycleState = new ActivityRecreateGuard(this);
    public AppStateObserver.Callback activityCallback;

    public FrameLayout settingView, bottomView, customView;
    public LinearLayout topBar;
    public ScreenshotObserver.Listener screenshotListener;
    /**
     * Written by onView id 0 and read by onView id 3. Once the bottom slot is hidden, a later
     * top-bar request hides the bar instead of sizing it.
     */
    public boolean isBottomViewShow = true;
    /**
     * Every request passed to addRouteRequest is appended here. Older entries are cancelled and
     * pruned, so normally only the newest one remains live.
     */
    public ArrayList<RouteRequest> routeRoutineArr = new ArrayList<>();

    public NewMapActivity() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is forwarded only while the activity has not been abandoned by the recreate
        // guard.
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The dispatcher hears every back press first. Then either the popup is closed or the top page
     * handles the press. super.onBackPressed is never called, so back never finishes the activity
     * by itself.
     */
    @Override
    public void onBackPressed() {
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onBackPressed();
        }

        try {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                // Dropping the reference makes the next back press go to the page stack instead of
                // the dismissed popup.
                this.popupWindow = null;
            } else if (hasInitialized) {
                this.handleBackInPage();
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from dismissing the popup or from the page's back handling
            // is logged and swallowed, so back presses never crash the activity.
            ExceptionLogger.log(e);
        }


    }

    /**
     * Asks the router's topmost page to handle back. With an empty stack nothing happens.
     */
    public final void handleBackInPage() {
        PageHolder page = this.pageRouter.getPageStack().getTopPage();
        if (page != null) {
            page.onBackPressed();
        }

    }

    /**
     * Slot ids: 0 is the bottom container, 1 the custom container, 2 a full-screen popup, 3 the
     * status-bar-height top bar. A non-null view is appended, not swapped in, because addView
     * keeps earlier children until dismissView clears them. For example, onView(0, null) hides the
     * bottom slot and clears isBottomViewShow, so a later onView(3, v) hides the top bar. Unknown
     * ids are ignored.
     */
    @Override
    public void onView(int id, View view) {
        switch (id) {
            case 0:
                if (view != null) {
                    this.isBottomViewShow = true;
                    this.bottomView.setVisibility(View.VISIBLE);
                    this.bottomView.addView(view);
                } else {
                    this.isBottomViewShow = false;
                    this.bottomView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (view != null) {
                    this.customView.setVisibility(View.VISIBLE);
                    this.customView.addView(view);
                } else {
                    this.customView.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The popup fills the window with a transparent background. It is focusable and
                // dismissible by outside touches, and it is anchored at the bottom of settingView,
                // so settingView must already be found by initLayout.
                this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.showAtLocation(this.settingView, Gravity.BOTTOM, 0, 0);
                break;
            case 3:
                if (this.isBottomViewShow) {
                    // The bar is as tall as the status bar and spans the full width, since -1 is
                    // MATCH_PARENT, so it sits under a transparent immersive status bar.
                    int height = ImmersiveStatusBarUtil.getStatusBarHeight(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
                    this.topBar.setLayoutParams(params);
                    this.topBar.setVisibility(View.VISIBLE);
                    this.topBar.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    this.topBar.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Undoes onView by slot. Slots 0 and 1 lose their children but keep their visibility, slot 2
     * is dismissed and forgotten, and slot 3 is hidden. Other ids do nothing.
     */
    @Override
    public void dismissView(int id) {
        switch (id) {
            case 0:
                this.bottomView.removeAllViews();
                break;
            case 1:
                this.customView.removeAllViews();
                break;
            case 2:
                if (this.popupWindow != null) {
                    if (this.popupWindow.isShowing()) {
                        this.popupWindow.dismiss();
                    }

                    this.popupWindow = null;
                }
                break;
            case 3:
                this.topBar.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        AMapAppGlobal.setActivity(this);
    }

    /**
     * Order matters here. Without agreement, the splash activity is started and this one finishes.
     * Otherwise globals and the IntentRouter are set up before the recreate guard can return
     * early. Low storage ends the process. Only the normal path notifies the dispatcher and builds
     * the layout.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        if (!ServiceLocator.get(AgreementService.class).isAgreed()) {
            super.startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        } else {
            AMapAppGlobal.setNewMapActivity(this);
            this.savedState = savedInstanceState;
            ActivityHolder.attach(this);
            this.intentDispatcher = new IntentRouter(this);
            // Returning here leaves hasInitialized false, so the later lifecycle handlers skip all
            // router and map work for this instance.
            if (this.lifecycleState.handleCreate()) {
                return;
            }
            if (this.isLowMemory) {
                StorageChecker.showSpaceLowTip(this);
                this.finish();
                JSONObject object = new JSONObject();
                try {
                    object.put("action", "NewMapActivity");
                    object.put("msg", "isDataFreeLow");
                    ActionLog.logAction("native", "systemExit", object.toString());
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }

                // The process ends right after the exit reason is logged, without waiting for
                // finish to complete.
                System.exit(0);
            } else {
                ServiceLocator.get(LifecycleDispatcher.class).onCreate(this, savedInstanceState);
                this.initLayout();
            }
        }
    }

    /**
     * Removes any fragments the framework restored, so the page router starts from an empty
     * container. It installs the page-framework hooks before the router is built, then shows
     * either the launch page or the AJX home page.
     */
    public void setupViews() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            Iterator<Fragment> iterator = fragmentList.iterator();

            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (fragment != null) {
                    beginTransaction.remove(fragment);
                }
            }
        }

        // commit only schedules the removals. They run later on the main thread, not before the
        // router is attached.
        beginTransaction.commit();
        PageFrameworkConfig.setExtension(new ExtensionImpl());
        PageFrameworkConfig.setPageCreateListener(new PageCreateHandler());
        PageFrameworkConfig.setDebugSwitch(new DebugSwitchImpl());
        PageFrameworkConfig.setErrorReporter(new ErrorReporterImpl());
        PageFrameworkConfig.setActionLogger(new ActionLoggerImpl());
        PageFrameworkConfig.setClassResolver(new ClassResolverImpl());
        this.fragmentContainer = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.fragment_container);
        FrameLayout alertLayout = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.alert_layout);
        // The router is stored in pageRouter before it is attached, so code triggered by attaching
        // can already reach it.
        this.attachPageRouter(this.pageRouter = new PageRouter(this, this.fragmentContainer, ContainerPage.class, new AlertContainer(alertLayout)));
        if (BuildFlags.isMultiProduct()) {
            // The stored product id is applied only in multi-product builds and only when it is
            // non-empty. Otherwise ProductConfig keeps its current id.
            String productId = ServiceLocator.get(PreferenceService.class).get(PreferenceName.save_mult_cp.toString()).getString("productId", "");
            if (!TextUtils.isEmpty(productId)) {
                ProductConfig.setProductId(productId);
            }
        }

        // When the launch page takes over, the splash background is torn down at once. Otherwise
        // the home page is opened only for remote package type 0, and other types open nothing
        // here.
        if (ServiceLocator.get(LaunchPageService.class).tryShow(this.pageRouter)) {
            SplashManager.getInstance().setSplashShown(true);
            this.splashBackground.removeAllViews();
            this.splashBackground.setVisibility(View.GONE);
            this.isShowingSplash = false;
        } else if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
            PageBundle pageParams = new PageBundle();
            pageParams.putString("url", AjxConstants.HOME_PAGE_URL);
            PageLauncher.startPage(this.pageRouter, Ajx3Page.class, pageParams);
        }

    }

    @Override
    public MapController getMapController() {
        return this.mapController;
    }

    @Override
    public void onActivityRestart() {
        if (!this.lifecycleState.abandoned) {
            this.handleRestart();
        }

    }

    /**
     * Once the layout exists, starting the activity restarts both the router lifecycle and the
     * page lifecycle manager through resumeMapState.
     */
    @Override
    public void onActivityStart() {
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onStart();
            if (hasInitialized) {
                this.resumeMapState();
            }

        }

    }

    /**
     * Stopping mirrors onActivityStart: the dispatcher first, then suspendMapState if the layout
     * exists.
     */
    @Override
    public void onActivityStop() {
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onStop();
            if (hasInitialized) {
                this.suspendMapState();
            }

        }

    }

    @Override
    public void onActivityPause() {
        if (this.lifecycleState.abandoned) {
            return;
        }
        ServiceLocator.get(LifecycleDispatcher.class).onPause();
        this.isActivityPaused = true;
        if (this.hasInitialized) {
            this.pauseActivityComponents();
        }
    }

    /**
     * When the layout exists and storage was not low, finishDestroy ends the process with
     * System.exit. In that case the "onActivityDestroy" exit log below is never written.
     */
    @Override
    public void onActivityDestroy() {
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onDestroy();
            if (this.hasInitialized) {
                this.finishDestroy();
            }

            JSONObject object = new JSONObject();

            try {
                object.put("action", "NewMapActivity");
                object.put("msg", "onActivityDestroy");
                ActionLog.logAction("native", "systemExit", object.toString());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

        }

    }

    @Override
    public boolean isPaused() {
        return this.isActivityPaused;
    }

    /**
     * Configuration changes reach pages only after initialization, through PageStack.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.hasInitialized) {
            this.applyConfiguration(newConfig);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.hasInitialized) {
            this.dispatchWindowFocus(hasFocus);
        }

    }

    /**
     * Hands the intent straight to the IntentRouter, without the hasInitialized check used for new
     * intents.
     */
    @Override
    public void openSchemeIntent(Intent intent) {
        this.intentDispatcher.handle(intent);
    }

    /**
     * Before initialization the intent falls back to the superclass. Afterwards it is routed
     * through handleBackgroundAjxIntent, which may open an AJX page directly.
     */
    @Override
    public void onActivityNewIntent(Intent intent) {
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onNewIntent(intent);
        }
        if (BuildFlags.isAutoTest()) {
            BuildFlags.setAutoTestStarted(true);
            BuildFlags.setAutoTestPending(false);
        }
        if (hasInitialized) {
            handleBackgroundAjxIntent(intent);
        } else {
            super.onActivityNewIntent(intent);
        }

    }

    @Override
    public RelativeLayout getSctxView() {
        return this.sctxView;
    }

    /**
     * The global activity is refreshed before the abandoned check, so it points at the resumed
     * instance even when the rest of resume is skipped.
     */
    @Override
    public void onActivityResume() {
        AMapAppGlobal.setActivity(this);
        if (this.lifecycleState.abandoned) {
            return;
        }
        ServiceLocator.get(LifecycleDispatcher.class).onResume();
        ResumeTracker.getInstance().onResume();
        ServiceLocator.get(UserService.class).refreshOnResume();
        ActionLog.prepare();
        ActionLog.log("onActivityResume", null);
        this.isActivityPaused = false;
        if (this.hasInitialized) {
            this.onResumeActivity();
        }
    }

    /**
     * Called when an AJX context is ready. It records launch timing, and for remote package type 1
     * with a page on the stack it delays the splash hide and dismisses the launch page. Every
     * other type removes the splash background immediately, even with an empty page stack.
     */
    @Override
    public void onContextReady(IAjxContext pageContext) {
        LaunchPerformance.getInstance().onAjxShow();

        ServiceLocator.get(LifecycleDispatcher.class).dispatchEvent(null, "onAjxShow", null);
        IPage topPage = PageStack.getTopPage();
        if (topPage instanceof Ajx3Page) {
            LaunchPerformance.getInstance().onAjxPageShow();
        }
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            if (topPage != null) {
                this.scheduleSplashHide();
                ServiceLocator.get(LaunchPageService.class).dismiss(true);
            }
        } else {
            splashBackground.setBackgroundColor(Color.parseColor("#00000000"));
            maskImage.setImageDrawable(null);
            splashBackground.removeAllViews();
            splashBackground.setVisibility(View.GONE);
        }
        StartupTracker.onAjxShown();

    }

    /**
     * Runs once, guarded by hasInitialized. The content view must exist before any findViewById.
     * sctxView must be found before initMap adds the map into it. restoreIntentIfNeeded runs last,
     * so the launch intent is dispatched only after the router and map exist.
     */
    public final void initLayout() {
        if (!this.hasInitialized) {
            this.hasInitialized = true;
            alive = true;
            this.setContentView(com.autonavi.minimap.common.R.layout.map_activity);
            splashBackground = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.splash_bg);

            maskImage = (ImageView) this.findViewById(com.autonavi.minimap.common.R.id.mapview_mask);

            FrameLayout pushLayout = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.push_layout);
            PushViewManager.init(pushLayout);
            // The status bar is made transparent, with dark or light icons to match the dark-mode
            // setting.
            ImmersiveStatusBarUtil.updateSupportFlag(true);
            if (ServiceLocator.get(SettingsService.class).isDarkMode()) {
                ImmersiveStatusBarUtil.setStatusBarDarkMode(this, Color.parseColor("#00000000"));
            } else {
                ImmersiveStatusBarUtil.setStatusBarLightMode(this, Color.parseColor("#00000000"));
            }
            this.setupViews();

            this.initReceiversAndListeners();

            this.sctxView = (RelativeLayout) this.findViewById(com.autonavi.minimap.common.R.id.sctx_view);
            this.bottomView = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.bottom_view);
            this.customView = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.custom_view);
            this.settingView = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.setting_view);
            this.topBar = (LinearLayout) this.findViewById(com.autonavi.minimap.common.R.id.top_view);

            this.initMap();

            // Some device configurations lock the screen to portrait.
            if (DeviceConfig.isPortraitOnly()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            this.splashLayout = (FrameLayout) this.findViewById(com.autonavi.minimap.common.R.id.splash_layout);
            ServiceLocator.get(SplashViewService.class).attach(this.splashLayout);
            this.restoreIntentIfNeeded();
        }
    }



    /**
     * Runs 400 ms after scheduleSplashHide. It clears the splash background and mask image, and
     * dismisses the launch page only while isShowingSplash is true.
     */
    private void hideSplash() {
        this.splashBackground.setBackgroundColor(Color.parseColor("#00000000"));
        this.splashBackground.removeAllViews();
        this.splashBackground.setVisibility(View.GONE);
        this.maskImage.setImageDrawable(null);
        if (this.isShowingSplash) {
            ServiceLocator.get(LaunchPageService.class).dismiss(false);
        }

        this.isShowingSplash = true;
    }

    /**
     * Only acts when the mask is VISIBLE or INVISIBLE. It queues hideSplash and, if the mask has
     * no image, asks the launch page to dismiss at once instead of waiting.
     */
    public final void scheduleSplashHide() {
        if (this.maskImage != null) {
            if (this.maskImage.getVisibility() != View.GONE) {
                this.maskImage.postDelayed(this::hideSplash, 400L);
                Drawable bgDrawable = this.maskImage.getDrawable();
                if (bgDrawable == null && this.isShowingSplash) {
                    if (ServiceLocator.get(LaunchPageService.class).dismiss(false)) {
                        this.isShowingSplash = true;
                    }
                }

            }
        }
    }

    /**
     * Lets every page on the stack react to the new configuration.
     */
    public final void applyConfiguration(Configuration configuration) {
        PageStack.onConfigurationChanged(configuration);
    }

    /**
     * Empty: restarting needs no work beyond what onActivityStart does.
     */
    public final void handleRestart() {
    }

    /**
     * When called from initLayout, alive has just been set, so the launch intent is cleaned,
     * queued for dispatch, and the map-ready notice is sent.
     */
    public final void restoreIntentIfNeeded() {
        if (alive) {
            this.clearLaunchIntentExtras(this.getIntent());
            this.scheduleIntentDispatch();
            MapReadyNotifier.getInstance().notifyReady();
        }

    }

    /**
     * Only AbstractBasePage pages can consume keys. A true result means the page handled the key
     * and the activity should stop there.
     */
    public final boolean dispatchKeyToPage(int keyCode, KeyEvent event) {
        IPage topPage = PageStack.getTopPage();
        return topPage instanceof AbstractBasePage && ((AbstractBasePage) topPage).onPageKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.hasInitialized && this.dispatchKeyToPage(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The mask comparison needs every bit of the flag to be set. A matching intent has its data
     * nulled and its action set to an empty string.
     */
    public final void clearLaunchIntentExtras(Intent intent) {
        // Intents relaunched from recents carry stale launch data.
        if (intent != null && (intent.getFlags() & 1048576) == 1048576) {
            intent.setData(null);
            intent.setAction("");
            intent.putExtras(new Bundle());
        }

    }

    /**
     * Picks pendingIntent when the current intent is null or has neither data nor action, and the
     * current intent otherwise. An intent cleaned by clearLaunchIntentExtras has action "" rather
     * than null, so it still wins over pendingIntent. Dispatch runs 150 ms later on mainHandler.
     */
    public final void scheduleIntentDispatch() {
        if (this.intentDispatcher != null) {
            Intent currentIntent = this.getIntent();
            final Intent finalIntent = this.pendingIntent != null && (currentIntent == null || currentIntent.getData() == null && currentIntent.getAction() == null) ? this.pendingIntent : currentIntent;
            this.mainHandler.postDelayed(() -> dispatchIntent(finalIntent), 150L);
        }
    }

    /**
     * The top page hears about focus first. Then the immersive status bar state is reapplied for
     * this activity.
     */
    public final void dispatchWindowFocus(boolean hasFocus) {
        IPage topPage = PageStack.getTopPage();
        if (topPage instanceof AbstractBasePage) {
            ((AbstractBasePage) topPage).onPageWindowFocusChanged(hasFocus);
        }

        ImmersiveStatusBarUtil.onActivityFocused(this);
    }

    private void dispatchIntent(Intent intent) {
        // Nothing is dispatched once the activity is finishing, and pendingIntent is then kept.
        if (!isFinishing()) {
            this.intentDispatcher.handle(intent);

            this.pendingIntent = null;
        }

    }

    /**
     * A non-empty URI extra opens an AJX page and returns. The page opens from the top page if
     * there is one, otherwise from the router. Without that extra, the intent is cleaned and goes
     * to the IntentRouter. If no router exists yet, it is kept in pendingIntent when it has an
     * action or data.
     */
    public final void handleBackgroundAjxIntent(Intent intent) {
        if (intent != null) {
            String ajxUri = intent.getStringExtra(TAG_INTENT_BACKGROUND_AJX_URI);
            String jsData = intent.getStringExtra(TAG_INTENT_BACKGROUND_AJX_DATA);
            if (!TextUtils.isEmpty(ajxUri)) {
                PageBundle ajx3AmapPageParams = new PageBundle();
                ajx3AmapPageParams.putString("url", ajxUri);
                ajx3AmapPageParams.put("jsData", jsData);
                Class clazz = Ajx3Page.class;
                if (jsData != null) {
                    try {
                        JSONObject jo = new JSONObject(jsData);
                        // Expiry example: validTime 60000 and timeStamp set 90000 ms ago give an
                        // elapsed time of 90000, which is greater than 60000, so nothing opens.
                        // Expiry is only checked when both values are positive.
                        if (jo.has("validTime") && jo.has("timeStamp")) {
                            long validTime = jo.optLong("validTime");
                            long timeStamp = jo.optLong("timeStamp");
                            if (validTime > 0L && timeStamp > 0L) {
                                long lastTime = System.currentTimeMillis() - timeStamp;
                                if (lastTime > validTime) {
                                    return;
                                }
                            }
                        }
                        if (jo.has("isDialogPage")) {
                            String value = jo.getString("isDialogPage");
                            // The flag is read as a string and must parse to true. Otherwise the
                            // page stays a normal Ajx3Page.
                            boolean isDialogPage = !TextUtils.isEmpty(value) && StringUtils.parseBoolean(value);
                            if (isDialogPage) {
                                clazz = Ajx3DialogPage.class;
                            }
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                }
                IPage topPage = PageStack.getTopPage();
                if (topPage != null) {
                    PageLauncher.startPage(topPage, clazz, ajx3AmapPageParams);
                } else {
                    PageLauncher.startPage(this.pageRouter, clazz, ajx3AmapPageParams);
                }
                return;
            } else {
                this.clearLaunchIntentExtras(intent);
            }
        }

        if (this.intentDispatcher != null) {
            this.intentDispatcher.handle(intent);
        } else {
            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getAction()) || intent.getData() != null) {
                    this.pendingIntent = intent;
                }
            }
        }
    }

    /**
     * Any earlier callback is unregistered first, so AppStateMonitor holds only one for this
     * activity. Going to the background schedules message 100 after 500 ms. Returning sooner
     * removes it, so the background notification only appears after a longer absence.
     */
    public final void setupActivityCallback() {
        this.unregisterActivityCallback();
        AppStateMonitor.register(this.activityCallback = new AppStateObserver.Callback() {
            @Override
            public void onForeground(@NonNull Class<?> activityCls) {
                ScreenshotObserver.getInstance().setListener(screenshotListener);
                ScreenshotObserver.getInstance().startObserve();
                getMainHandler(NewMapActivity.this).removeMessages(100);
                // When the cloud switch is on and the device check fails, the process exits as
                // soon as the app returns to the foreground.
                if (isSecurityCheckRequired()) {
                    if (SecurityChecker.isUnsafe(NewMapActivity.this.getApplicationContext())) {
                        JSONObject object = new JSONObject();

                        try {
                            object.put("action", "NewMapActivity");
                            object.put("msg", "securityCheck");
                            ActionLog.logAction("native", "systemExit", object.toString());
                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }

                        System.exit(0);
                    }
                }

            }

            @Override
            public void onBackground(@NonNull Class<?> activityCls) {
                ScreenshotObserver.getInstance().stopObserve();
                getMainHandler(NewMapActivity.this).sendEmptyMessageDelayed(100, 500L);
            }

            @Override
            public void onActivityChanged(@NonNull Class<?> activityCls) {
            }
        });
    }

    /**
     * Reads the same cloud switch as isSecurityCheckEnabled on every call.
     */
    public static boolean isSecurityCheckRequired() {
        return isSecurityCheckEnabled();
    }

    /**
     * The map view is inserted into sctxView and created with the saved state. It is configured
     * and registered with MapEngineManager before the gesture controller, map layer and listeners
     * are attached. The gesture controller is published through MapManager so other code shares
     * this instance.
     */
    public final void initMap() {
        MapController mapController = this.mapController = new MapController(this);
        this.sctxView.addView(mapController.getView());
        this.mapController.onCreate(this.savedState);
        MapOptions mapConfig = new MapOptions();
        mapConfig.setScaleVisible(false);
        mapConfig.setCompassVisible(false);
        mapConfig.setZoomLevel(12);
        this.mapController.setOptions(mapConfig);
        this.mapController.setMapMode(0);
        MapEngineManager.getInstance().setMapView(this.mapController);
        final MapGestureController controller = new MapGestureController(this.mapController);
        controller.getUiSettings().setRotateGesturesEnabled(false);
        controller.getUiSettings().setGestureScaleByMapCenter(true);
        controller.getUiSettings().setZoomInByScreenCenter(true);
        controller.getUiSettings().setZoomControlsEnabled(false);
        this.mapLayer = new MapLayer(this, this.mapController.getMap());
        controller.setLocationEnabled(false);
        // The map-loaded callback sends a second ready notice, in addition to the one from
        // restoreIntentIfNeeded. For remote package type 0 it also sets the map type and turns
        // traffic off.
        controller.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MapReadyNotifier.getInstance().notifyReady();
                if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
                    NewMapActivity.getMapController(NewMapActivity.this).getMap().setMapType(1);
                    NewMapActivity.getMapController(NewMapActivity.this).getMap().setTrafficEnabled(false);
                }
            }
        });
        // Clicks are forwarded with the marker's attached object. Returning true reports every
        // click as handled, even when no MapController is available.
        controller.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MapController mapController = controller.getMapController();
                if (mapController != null) {
                    ServiceLocator.get(MarkerClickService.class).handleMarkerClick(mapController.getView(), marker.getObject());
                }

                return true;
            }
        });
        MapManager.getInstance().setGestureController(controller);
        if (LaunchState.shouldHideMapView()) {
            this.hideSctxView();
        }
    }



    /**
     * Only creates the receiver here. registerScreenReceiver registers it on each resume and
     * pauseActivityComponents unregisters it. The screenshot observer and app-state callback, by
     * contrast, start immediately.
     */
    public final void initReceiversAndListeners() {
        this.pageManager = new PageLifecycleManager();
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    // Screen-off stops location unless background location is enabled. Screen-on
                    // restarts it only when the device config asks for that. Both events, and
                    // connectivity changes, are recorded for later upload by flushStats.
                    if (!ServiceLocator.get(SettingsService.class).isLocateInBackground()) {
                        ServiceLocator.get(LocationService.class).stopLocation();
                    }

                    EventRecorder.getInstance(NewMapActivity.this).record(NewMapActivity.this, "screen", "off");
                } else if (action.equals("android.intent.action.SCREEN_ON")) {
                    if (DeviceConfig.isLocateOnScreenOn()) {
                        ServiceLocator.get(LocationService.class).startLocation();
                    }

                    EventRecorder.getInstance(NewMapActivity.this).record(NewMapActivity.this, "screen", "on");
                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    String networkType = NetworkUtil.getNetworkType();
                    EventRecorder.getInstance(NewMapActivity.this).record(NewMapActivity.this, "network", networkType);
                }

            }
        };
        // The observer is told whether storage permission is already granted, since screenshot
        // files are detected through storage.
        ScreenshotObserver.init(this.getApplication(), StoragePermission.isGranted(this));
        this.screenshotListener = new ScreenshotObserver.Listener() {
            @Override
            public void onScreenshot(String capturedFileUrl) {
                if (!NewMapActivity.isHidden(NewMapActivity.this)) {
                    NewMapActivity.triggerScreenshotSend(NewMapActivity.this);
                    if (ServiceLocator.get(CloudConfigService.class).getBoolean("ajx_cloud_screenshot", true)) {


                        AlertHelper.showAlert(NewMapActivity.this.getString(com.autonavi.minimap.common.R.string.screenshot_alert_title),
                                NewMapActivity.this.getString(com.autonavi.minimap.common.R.string.screenshot_alert_message),
                                NewMapActivity.this.getString(com.autonavi.minimap.common.R.string.screenshot_alert_ok));
                    } else if (NewMapActivity.getScreenshotCallback(NewMapActivity.this) != null) {
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("screenCaptured", true);
                            jsonObject.put("imgFilePath", "file://" + capturedFileUrl);
                        } catch (JSONException e) {
                            ExceptionLogger.log(e);
                        }

                        NewMapActivity.getScreenshotCallback(NewMapActivity.this).callback(jsonObject);
                    }
                }

            }
        };
        ScreenshotObserver.getInstance().setListener(this.screenshotListener);
        ScreenshotObserver.getInstance().startObserve();
        this.hasListenersRegistered = true;
        this.setupActivityCallback();
    }

    /**
     * Looks at the last page holder. AJX pages report their JS path, web pages their URL, and the
     * download page a fixed name. Other page types and an empty stack send no event.
     */
    public final void sendCurrentPageScreenshot() {
        List<PageHolder> fragmentPages = PageStack.getPageHolders();
        if (fragmentPages != null && !fragmentPages.isEmpty()) {
            IPage topPage = PageStack.getPage(fragmentPages.size() - 1);
            if (topPage != null) {
                PageType pageType = topPage.getPageType();
                if (pageType == PageType.AJX3_PAGE) {
                    String currentPath = ((Ajx3Page) topPage).getAjxView().getAjxContext().getJsPath();
                    // A non-empty PageStack of AJX paths overrides the context's JS path. Pages of other
                    // types send nothing.
                    if (PageStack.getInstance().size() > 0) {
                        currentPath = PageStack.getInstance().peek();
                    }
                    this.sendScreenshotPath(currentPath);
                } else if (pageType == PageType.WEB_VIEW_PAGE) {
                    WebViewPage webViewPage = (WebViewPage) topPage;
                    this.sendScreenshotPath(webViewPage.getUrl());
                } else if (pageType == PageType.NATIVE_DOWNLOAD_PAGE) {
                    this.sendScreenshotPath("MultiDownLoadPage");
                }
            }
        }

    }

    /**
     * A null path leaves the JSON empty, because org.json's put with a null value removes the key.
     * The event is sent either way.
     */
    public final void sendScreenshotPath(String currentPath) {
        JSONObject json = new JSONObject();

        try {
            json.put("path", currentPath);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        AjxEventSender.send("system", "dri-screenshot-a", json);
    }

    /**
     * Returning false declines every search request, so the system search UI never opens from this
     * activity.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    /**
     * Every result fans out to the dispatcher, ModuleSchemeTest, ActivityResultHelper and an
     * AbstractBasePage top page. Request codes 1008 and 1009 are also routed to their own modules.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.lifecycleState.abandoned) {
            ServiceLocator.get(LifecycleDispatcher.class).onActivityResult(requestCode, resultCode, data);
        }

        ModuleSchemeTest.onActivityResult(this.getApplicationContext(), requestCode, resultCode, data);
        ActivityResultHelper.onActivityResult(requestCode, resultCode, data);
        IPage topPage = PageStack.getTopPage();
        if (topPage instanceof AbstractBasePage) {
            ((AbstractBasePage) topPage).onPageActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1008) {
            ModuleAmapApp.onActivityResult(this.getApplicationContext(), requestCode, resultCode, data);
        } else if (requestCode == 1009) {
            ModuleFloatingWindow.onActivityResult(requestCode);
        }

    }

    /**
     * Static accessors like this one give the anonymous listeners and handler in this class access
     * to the activity's fields.
     */
    public static MapController getMapController(NewMapActivity activity) {
        return activity.mapController;
    }

    public static Handler getMainHandler(NewMapActivity activity) {
        return activity.mainHandler;
    }

    public static ScreenshotObserver.Listener getScreenshotListener(NewMapActivity activity) {
        return activity.screenshotListener;
    }



    public static boolean isHidden(NewMapActivity activity) {
        return activity.isHidden;
    }

    public static void triggerScreenshotSend(NewMapActivity activity) {
        activity.sendCurrentPageScreenshot();
    }

    public static JsFunctionCallback getScreenshotCallback(NewMapActivity activity) {
        return activity.screenshotCallback;
    }

    /**
     * The switch sits two levels deep. The cloud string is parsed, and its "verifyConfig" value is
     * parsed again as JSON. For example, {"verifyConfig":"{\"leak_routeSearch_sw_2\":1}"} yields
     * true. A missing or unparsable level throws inside the try, is ignored without logging, and
     * leaves the result false.
     */
    public static boolean isLeakRouteSearchEnabled() {
        int sw = 0;

        try {
            CloudConfigService configManager = ServiceLocator.get(CloudConfigService.class);
            String configData = configManager.getString("ajx_cloud_nativeDepend", "");
            JSONObject json = new JSONObject(configData);
            String verifyConfig = json.optString("verifyConfig");
            JSONObject verifyObj = new JSONObject(verifyConfig);
            sw = verifyObj.optInt("leak_routeSearch_sw_2", 0);
        } catch (Exception e) {
        }

        return sw == 1;
    }

    /**
     * Stop order is the router lifecycle, then the page lifecycle manager. resumeMapState uses the
     * same order for start.
     */
    public final void suspendMapState() {
        this.pageRouter.getLifecycle().onStop();
        this.pageManager.onStop();
    }

    public final void resumeMapState() {
        this.pageRouter.getLifecycle().onStart();
        this.pageManager.onStart();
    }

    /**
     * isHidden is set before anything else, so screenshots during pause are ignored. The screen
     * receiver is unregistered here and registered again in onResumeActivity.
     */
    public final void pauseActivityComponents() {
        this.isHidden = true;
        if (this.mapLayer != null) {
            this.mapLayer.onPause();
        }

        this.pageRouter.getLifecycle().onPause();
        this.unregisterScreenReceiver();
        if (this.mapController != null) {
            this.mapController.onPause();
        }

        this.onPauseHook();
        PushViewManager.getInstance().onPause();
        this.pageManager.onPause();
    }

    /**
     * Mirrors pauseActivityComponents. The map and map layer resume first, and the layer is added
     * as a location listener. Then isHidden is cleared, stats are possibly uploaded, the receiver
     * is registered, and the router, pages and push views resume.
     */
    public final void onResumeActivity() {
        BackgroundState.getInstance().setInBackground(false);
        ForegroundTracker.onForeground();
        if (this.mapController != null) {
            this.mapController.onResume();
        }

        if (this.mapLayer != null) {
            ServiceLocator.get(LocationService.class).addListener(this.mapLayer);
            this.mapLayer.onResume();
        }
        this.isHidden = false;
        StartupTracker.onResume();
        boolean enabled = isHtAbilityEnabled();
        // Recorded events are uploaded only after the listeners exist and when the device model is
        // not on the cloud disable list.
        if (this.hasListenersRegistered && enabled) {
            this.flushStats();
        }

        this.registerScreenReceiver();
        this.pageRouter.getLifecycle().onResume();
        this.pageManager.onResume();
        PushViewManager.getInstance().onResume();
        // The periodic AJX bundle patch check (mode "2": at most once per update interval).
        AjxBundleManager.getInstance().checkAndUpdate("2");
    }

    public final void flushStats() {
        EventRecorder.getInstance(this).upload();
    }

    /**
     * The flag is cleared even when nothing was registered, so the next resume always registers
     * the receiver again.
     */
    public final void unregisterScreenReceiver() {
        if (this.isScreenReceiverRegistered) {
            this.unregisterReceiver(this.screenReceiver);
        }

        this.isScreenReceiverRegistered = false;
    }

    /**
     * Listens for screen on and off and for connectivity changes. The flag prevents registering
     * the same receiver twice.
     */
    public final void registerScreenReceiver() {
        if (!this.isScreenReceiverRegistered) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction("android.intent.action.SCREEN_OFF");
            screenFilter.addAction("android.intent.action.SCREEN_ON");
            screenFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.registerReceiver(this.screenReceiver, screenFilter);
            this.isScreenReceiverRegistered = true;
        }

    }

    /**
     * Tears down in order: caches, the map layer and its location listener, pending handler work,
     * the map, and the app-state callback. When storage was not low, it also destroys the router,
     * stops the AJX service and ends the process.
     */
    public final void finishDestroy() {
        ActionLog.prepare();
        ActionLog.log("NewMapActivity onDestroyOver", null);
        CacheCleaner.clear();
        if (this.mapLayer != null) {
            ServiceLocator.get(LocationService.class).removeListener(this.mapLayer);
            this.mapLayer.onDestroy();
        }

        alive = false;
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.mapController != null) {
            this.mapController.onDestroy();
        }

        this.unregisterActivityCallback();
        if (!this.isLowMemory) {
            this.pageRouter.getLifecycle().onDestroy();
            this.pageManager = null;
            Ajx.getInstance().stopService(AjxConstants.SERVICE_NAME);
            JSONObject object = new JSONObject();

            try {
                object.put("action", "NewMapActivity");
                object.put("msg", "onDestroyOver");
                ActionLog.logAction("native", "systemExit", object.toString());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

            System.exit(0);
        }
    }

    /**
     * Only removes the callback from the monitor. The field keeps pointing at it until
     * setupActivityCallback replaces it.
     */
    public final void unregisterActivityCallback() {
        if (this.activityCallback != null) {
            AppStateMonitor.unregister(this.activityCallback);
        }

    }

    /**
     * Cleans up app state and the launch page, releases shared services, finishes, and asks the
     * system to kill the package's background processes. It then logs and ends the process.
     */
    @Override
    public void onExitApp() {
        ActionLog.prepare();
        ActionLog.log("NewMapActivity onExitApp", null);
        AppCleaner.getInstance().cleanup();
        ServiceLocator.get(LaunchPageService.class).release();
        if (this.intentDispatcher != null && this.intentDispatcher.sceneRouter != null
                && this.intentDispatcher.sceneRouter.isHandling()) {
            // The runtime listener is cleared early while the scene router is still handling an
            // intent. releaseAll clears it again in every case.
            AppRuntime.setListener(null);
        }
        this.releaseAll();
        this.finish();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
        JSONObject object = new JSONObject();
        try {
            object.put("action", "NewMapActivity");
            object.put("msg", "onExitApp");
            ActionLog.logAction("native", "systemExit", object.toString());
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        System.exit(0);
    }

    /**
     * Forwards the exited page-stack path to the dispatcher as an "exitPageStack" event, unless
     * the activity was abandoned.
     */
    @Override
    public void onExitPageStack(String path) {
        if (!this.lifecycleState.abandoned) {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            ServiceLocator.get(LifecycleDispatcher.class).dispatchEvent(null, "exitPageStack", bundle);
        }
    }

    /**
     * Defaults to enabled. The ability is turned off when the device model exactly equals any
     * entry of YYHOT.AndroidHTAbilityDisable in the cloud config. For example, a list containing
     * this device's model string returns false. Parse failures are logged and keep the current
     * value.
     */
    public static boolean isHtAbilityEnabled() {
        boolean enabled = true;

        try {
            CloudConfigService configManager = ServiceLocator.get(CloudConfigService.class);
            String htAbility = configManager.getString("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(htAbility)) {
                return true;
            }

            JSONObject obj = new JSONObject(htAbility);
            JSONObject YYHOT = obj.optJSONObject("YYHOT");
            if (YYHOT != null) {
                JSONArray array = YYHOT.optJSONArray("AndroidHTAbilityDisable");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        String val = array.get(i).toString();
                        if (AppRuntime.getDeviceModel().contentEquals(val)) {
                            enabled = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        return enabled;
    }

    /**
     * Reads securityCheckSwitch from the top level of the same cloud config used by
     * isLeakRouteSearchEnabled. Only the value 1 enables the check, and parse failures are logged
     * and give false.
     */
    public static boolean isSecurityCheckEnabled() {
        boolean enable = false;

        try {
            CloudConfigService configManager = ServiceLocator.get(CloudConfigService.class);
            JSONObject configObj = new JSONObject(configManager.getString("ajx_cloud_nativeDepend", ""));
            int val = configObj.optInt("securityCheckSwitch", 0);
            enable = val == 1;
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        return enable;
    }

    /**
     * These map-layer helpers do nothing until initMap has created the layer.
     */
    public void pauseMapLayer() {
        if (this.mapLayer != null) {
            this.mapLayer.pause();
        }

    }

    public void startMapLayer() {
        if (this.mapLayer != null) {
            this.mapLayer.start();
        }

    }

    public void stopMapLayer() {
        if (this.mapLayer != null) {
            this.mapLayer.stop();
        }

    }

    public void setMapLayerMode(int mode) {
        if (this.mapLayer != null) {
            this.mapLayer.setMode(mode);
        }

    }

    public void refreshMap() {
        if (this.mapController != null) {
            this.mapController.refresh();
        }

    }

    @Override
    public void setScreenshotCallback(JsFunctionCallback jsFunctionCallback) {
        this.screenshotCallback = jsFunctionCallback;
    }

    /**
     * Intents whose data URI uses the app's own scheme are routed internally instead of starting
     * an activity. Any launch failure is logged rather than thrown. onActivityCreate bypasses this
     * by calling super.startActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
                if (uri != null && SchemeConfig.getScheme().equals(uri.getScheme())) {
                    this.intentDispatcher.handle(intent);
                    return;
                }
            }

            super.startActivity(intent);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

    }

    public void setActivityCallback(ActivityResultHelper.Callback callback) {
        ActivityResultHelper.register(this, callback);
    }

    // Only the newest request is drawn; older ones are cancelled.
    public void addRouteRequest(final RouteRequest request, AMap aMap, List<LatLonPoint> ls) {
        AMap target;
        if (aMap != null) {
            target = aMap;
        } else {
            if (this.mapController == null) {
                return;
            }

            target = this.mapController.getMap();
            if (target == null) {
                return;
            }
        }

        this.routeRoutineArr.add(request);

        RouteRequest latestItem = null;
        long timestamp = 0L;

        for (RouteRequest item : this.routeRoutineArr) {
            if (item.timestamp > timestamp) {
                timestamp = item.timestamp;
            }
        }

        for (RouteRequest item : this.routeRoutineArr) {
            if (item.timestamp != timestamp) {
                // Drive entries are cancelled through their listener, which also sets their flags.
                // Entries without an overlay yet are left untouched and stay in the list.
                if (item.searchDriveRoute) {
                    if (item.routeListener != null) {
                        item.routeListener.cancelRoute();
                    }
                } else if (item.routeOverlay != null) {
                    item.cancelled = true;
                    item.stopped = true;
                    item.routeOverlay.remove();
                }
            } else {
                latestItem = item;
            }
        }

        // Cancelled entries are pruned, with the iteration style chosen by the cloud switch.
        if (isLeakRouteSearchEnabled()) {
            Iterator<RouteRequest> iterator = this.routeRoutineArr.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().cancelled) {
                    iterator.remove();
                }
            }
        } else {
            for (int i = 0; i < this.routeRoutineArr.size(); ++i) {
                RouteRequest routeRequest = this.routeRoutineArr.get(i);
                if (routeRequest.cancelled) {
                    this.routeRoutineArr.remove(routeRequest);
                }
            }
        }

        if (latestItem != null) {
            // Plain requests get an overlay at once, with start and end markers, zoomed with the
            // request's padding. Drive requests start an asynchronous search that
            // DriveRouteListener draws when the result arrives.
            if (!latestItem.searchDriveRoute) {
                latestItem.routeOverlay = new RouteOverlay(target, null, latestItem.start, latestItem.end, latestItem.startIcon, latestItem.endIcon, latestItem.routeColor, latestItem.routeWidth);
                latestItem.routeOverlay.addStartAndEndMarker();
                latestItem.routeOverlay.zoomToStartEnd(latestItem.padLeft, latestItem.padTop, latestItem.padRight, latestItem.padBottom);
            } else {
                DriveRouteListener routeListener = new DriveRouteListener(latestItem, target);
                RouteSearchHelper routeManager = new RouteSearchHelper(AMapAppGlobal.getApplication());
                routeManager.getRouteSearch().setRouteSearchListener(routeListener);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(latestItem.start.latitude, latestItem.start.longitude), new LatLonPoint(latestItem.end.latitude, latestItem.end.longitude));
                // ls is the waypoint list for drive searches and must not be null there. An empty
                // list searches without waypoints.
                RouteSearchHelper.DriveQuery routeQuery = ls.size() > 0 ? new RouteSearchHelper.DriveQuery(fromAndTo, 1, ls, null, "") : new RouteSearchHelper.DriveQuery(fromAndTo, 1, null, null, "");
                routeQuery.setExtensions("all");
                routeManager.getRouteSearch().calculateDriveRouteAsyn(routeQuery.toQuery());
            }

        }
    }

    /**
     * The inner loop skips entries stamped at or after the cutoff. Each older entry has its search
     * cancelled or its overlay removed. For example, with a cutoff of 200, an entry at 100 is
     * cancelled and one at 250 is kept. Only entries flagged cancelled are then pruned, and only
     * when the cloud switch is on.
     */
    public void expireRouteRequests(long tempLastTime) {
        Iterator iterator = this.routeRoutineArr.iterator();

        while (true) {
            RouteRequest request;
            do {
                if (!iterator.hasNext()) {
                    if (isLeakRouteSearchEnabled()) {
                        iterator = this.routeRoutineArr.iterator();

                        while (iterator.hasNext()) {
                            request = (RouteRequest) iterator.next();
                            if (request.cancelled) {
                                iterator.remove();
                            }
                        }
                    }

                    return;
                }

                request = (RouteRequest) iterator.next();
            } while (request.timestamp >= tempLastTime);

            if (request.routeListener != null) {
                request.routeListener.cancelRoute();
            } else if (request.routeOverlay != null) {
                request.routeOverlay.remove();
            }
        }
    }

    /**
     * Empty hook called from pauseActivityComponents after the map pauses. Subclasses can override
     * it.
     */
    public void onPauseHook() {
    }

    /**
     * Releases notifications, handler work, runtime state, location, navigation and screenshot
     * observation. It releases remote modules only for remote package type 1, and it always
     * returns true.
     */
    public boolean releaseAll() {
        alive = false;
        ServiceLocator.get(NotifyService.class).cancel();
        this.mainHandler.removeCallbacksAndMessages(null);
        AppRuntime.clear();
        AppRuntime.setListener(null);
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            RemoteModuleManager.release();
        }

        ServiceLocator.get(LocationService.class).release();
        SCTXServiceManager.getService(IAMapNaviService.class).destroy();
        ScreenshotObserver.getInstance().stopObserve();
        return true;
    }

    /**
     * Hides the most recently added child of the fragment container without removing it.
     */
    public void removeTopFragmentView() {
        if (this.fragmentContainer != null && this.fragmentContainer.getChildCount() > 0) {
            int count = this.fragmentContainer.getChildCount();
            this.fragmentContainer.getChildAt(count - 1).setVisibility(View.GONE);
        }

    }

    /**
     * INVISIBLE keeps the map's layout space, so showSctxView can restore it without a relayout.
     */
    public void hideSctxView() {
        if (this.sctxView != null) {
            this.sctxView.setVisibility(View.INVISIBLE);
        }

    }

    public void showSctxView() {
        if (this.sctxView != null) {
            this.sctxView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The weak reference keeps pending messages from holding the activity. Only message 100 is
     * handled. It checks the current top activity rather than the referenced one, and shows the
     * app name with a fixed suffix when the cloud switch allows it.
     */
    public static class ActivityMessageHandler extends Handler {
        public WeakReference<NewMapActivity> activityRef;

        public ActivityMessageHandler(NewMapActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef != null && this.activityRef.get() != null && msg.what == 100) {
                Activity activity = AMapAppGlobal.getTopActivity();
                if (activity instanceof NewMapActivity) {
                    CloudConfigService config = ServiceLocator.get(CloudConfigService.class);
                    if (config.getBoolean("ajx_cloud_appSwitch", true)) {
                        String appName = activity.getResources().getString(com.autonavi.minimap.common.R.string.app_name) + "已进入后台";
                        NotifyService notifier = ServiceLocator.get(NotifyService.class);
                        notifier.show(appName);
                    }
                }
            }

        }
    }

    /**
     * Links itself into its request in the constructor, so addRouteRequest and expireRouteRequests
     * can cancel the search through request.routeListener. Only drive results are drawn, and the
     * bus, ride and walk callbacks do nothing.
     */
    public class DriveRouteListener implements RouteSearch.OnRouteSearchListener, RouteRequest.RouteCanceller {
        public RouteRequest routeRequest;
        public AMap aMap;
        public RouteOverlay routePlanner;

        public DriveRouteListener(RouteRequest routeRequest, AMap aMap) {
            this.routeRequest = routeRequest;
            routeRequest.routeListener = this;
            this.aMap = aMap;
        }

        public void cancelRoute() {
            // The flags are only set while routeRoutineArr is non-empty. Any drawn overlay is
            // removed regardless.
            if (NewMapActivity.this.routeRoutineArr.size() > 0 && this.routeRequest != null) {
                this.routeRequest.cancelled = true;
                this.routeRequest.stopped = true;
            }

            if (this.routePlanner != null) {
                this.routePlanner.remove();
            }

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int priority) {
            // Results for stopped requests are dropped, so a cancelled search that completes late
            // draws nothing. Otherwise the first path is drawn with markers, polyline and step
            // markers, and the view is zoomed to the route's span.
            if (this.routeRequest != null && !this.routeRequest.stopped) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null && !driveRouteResult.getPaths().isEmpty()) {
                    DrivePath drivePath = (DrivePath) driveRouteResult.getPaths().get(0);
                    if (drivePath == null) {
                        return;
                    }

                    this.routePlanner = new RouteOverlay(this.aMap, drivePath, this.routeRequest.start, this.routeRequest.end, this.routeRequest.startIcon, this.routeRequest.endIcon, this.routeRequest.routeColor, this.routeRequest.routeWidth);
                    this.routePlanner.init();
                    this.routePlanner.addStartAndEndMarker();
                    this.routePlanner.addPolyline();
                    this.routePlanner.addStepMarkers();
                    this.routePlanner.zoomToSpan(this.routeRequest.padLeft, this.routeRequest.padTop, this.routeRequest.padRight, this.routeRequest.padBottom);
                }
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        }
    }

    /**
     * Ignores the passed error name and always reports under "lifeCycleError" with the extra data.
     */
    public static class ErrorReporterImpl implements PageFrameworkConfig.ErrorReporter {
        @Override
        public void reportError(String lifeCycleError, JSONObject extraObj) {
            ServiceLocator.get(ErrorLogService.class).report("lifeCycleError", extraObj);
        }
    }

    /**
     * Only components that are IPage instances are tracked.
     */
    public static class PageCreateHandler implements PageFrameworkConfig.PageCreateListener {
        @Override
        public void onPageCreated(PageComponent page) {
            if (page instanceof IPage) {
                PageTracker.onPageCreated((IPage) page);
            }

        }
    }

    /**
     * Debug mode is always off for the page framework.
     */
    public static class DebugSwitchImpl implements PageFrameworkConfig.DebugSwitch {
        @Override
        public boolean isDebug() {
            return false;
        }
    }

    public static class ActionLoggerImpl implements PageFrameworkConfig.ActionLogger {
        @Override
        public void logAction(String component, String actionName, String params) {
            ActionLog.logAction(component, actionName, params);
        }
    }

    /**
     * The static page route table is tried first. Then the AJX root page's action provider is
     * asked. The result is null when neither knows the path or no root page exists.
     */
    public static class ClassResolverImpl implements PageFrameworkConfig.ClassResolver {
        @Override
        public Class<?> resolveClass(String path) {
            Class<?> cls = RouteRegistry.of(PageRouteTable.class).getPageClass(path);
            if (cls == null) {
                AjxRootPage page = ServiceLocator.get(AjxRootService.class).getRootPage();
                if (page != null) {
                    cls = page.getActionProvider().getPageClass(path);
                }
            }

            return cls;
        }
    }


    /**
     * Adds no members of its own. setupViews installs it as the page framework's extension.
     */
    public static class ExtensionImpl implements PageFrameworkConfig.Extension {
    }
}
