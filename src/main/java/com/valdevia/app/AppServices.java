/*
 * registerAll is one ordered sequence: the registrars and AppInitializer come first, then the AJX
 * and JS-action registrations, then the native page routes, then each RouterService class through
 * register, and last the bindings made directly with ComponentManager. register reads the
 * annotation at run time and binds the class under every interface it lists, keyed by the class's
 * simple name. Several implementations are bound under more than one interface or key, so one
 * class is often registered several times.
 */
package com.valdevia.app;

import com.valdevia.router.interfaces.annotation.RouterService;

import unnamed.SearchServiceImpl;
import unnamed.PagAnimationService;
import unnamed.CrashLogPlugin;
import unnamed.NavServiceImpl;
import unnamed.PaymentRouterService;
import unnamed.FaceVerifyService;
import unnamed.FaceScanService;
import unnamed.ShareDialogServiceImpl;
import com.renvibex.keepalive.KeepAliveServiceImpl;
import unnamed.AccountSession;
import unnamed.AppComponent;
import unnamed.AppComponentImpl;
import unnamed.AppConfigService;
import unnamed.AppConfigServiceImpl;
import unnamed.AppInitializer;
import unnamed.ComponentManager;
import unnamed.ComponentRegistrar;
import unnamed.ComponentRegistrar2;
import unnamed.ComponentRegistry;
import unnamed.ImServiceRegistrar;
import unnamed.AgreementService;
import unnamed.AgreementServiceImpl;
import unnamed.BtCodeProvider;
import unnamed.BtCodeStandIn;
import unnamed.ClientConfig;
import unnamed.CloudConfigManager;
import unnamed.ErrorLogService;
import unnamed.ErrorLogServiceImpl;
import unnamed.LaunchPageService;
import unnamed.LaunchPageServiceImpl;
import unnamed.LifecycleDispatcher;
import unnamed.LogServiceImpl;
import unnamed.ToastServiceImpl;
import unnamed.AppStateService;
import unnamed.ExternalFilesProvider;
import unnamed.LocationService;
import unnamed.MarkerClickService;
import unnamed.MarkerClickServiceImpl;
import unnamed.NotifyService;
import unnamed.NotifyServiceImpl;
import unnamed.OfflineDownloadService;
import unnamed.NetworkRequestService;
import unnamed.ServerHostManager;
import unnamed.AmapLocationService;
import unnamed.PermissionHelper;
import unnamed.PermissionHelperImpl;
import unnamed.PreferenceProvider;
import unnamed.PreferenceService;
import unnamed.PreferenceServiceImpl;
import unnamed.ServiceMarker;
import unnamed.RouterConfigService;
import unnamed.SettingsService;
import unnamed.SplashViewService;
import unnamed.SplashViewServiceImpl;
import unnamed.UserService;
import unnamed.UserServiceImpl;
import com.valdevia.main.MainServiceImpl;
import com.valdevia.photograph.LaunchCameraAndGalleryPage;
import com.valdevia.photograph.LaunchOnlyCameraPage;
import com.valdevia.photograph.LaunchOnlyGalleryPage;
import com.valdevia.photograph.LaunchOnlyVideoPage;
import com.autonavi.business.jni.BlmNativeThreadHandler;
import com.autonavi.business.jni.BlmNativeUiHandler;
import com.autonavi.business.jni.IThread;
import unnamed.ComponentImplementationResolver;
import unnamed.ImplementationResolver;
import unnamed.KeyValueEditor;
import unnamed.KeyValueStore2;
import unnamed.SettingsStore;
import unnamed.TtsBridge;
import unnamed.TtsServiceRegistry;
import unnamed.CcrcManager;
import unnamed.OrderStatusService;
import unnamed.SecurityManager;
import unnamed.WxEventListener;
import unnamed.DialogPresenter;
import unnamed.DialogShower;
import unnamed.H5PageLauncher;
import unnamed.PageLauncher;
import unnamed.PageRouteTable;
import unnamed.RouteRegistry;
import com.valdevia.webivew.page.WebViewPage;

/**
 * The one place where the app's start registers its services: every registrar, and every
 * {@link RouterService} class (under its interfaces, priority and singleton flag). MapApplication
 * calls registerAll at its start, right after AppInitializer2.initApplication. Add a service: one
 * line here.
 */
public final class AppServices {
    private AppServices() {
    }

    public static void registerAll() {
        // registrars
        ComponentRegistrar.registerComponents();
        ComponentRegistry.registerComponents();
        ComponentRegistrar2.registerComponents();
        ImServiceRegistrar.registerServices();
        TtsServiceRegistry.registerTtsServices();
        // AppInitializer runs once here, after the five registrar calls and before any service
        // below is registered.
        new AppInitializer().run();

        // AjxRegistration sends its own service list through register too, so those classes also
        // need @RouterService, or the start stops with an exception.
        AjxRegistration.registerAll();
        JsActionRegistration.registerAll();

        // native pages a page opens by name (PageRouter.openUrl) and app links by path
        // (NewMapActivity.ClassResolverImpl); the names are ours, the first commit names none
        PageRouteTable pages = RouteRegistry.of(PageRouteTable.class);
        // Each name maps to a page class in the table that RouteRegistry returns; a name changed
        // here has to change wherever pages or links use it.
        pages.register("web/page", WebViewPage.class);
        pages.register("launchCameraAndGallery", LaunchCameraAndGalleryPage.class);
        pages.register("launchOnlyCamera", LaunchOnlyCameraPage.class);
        pages.register("launchOnlyGallery", LaunchOnlyGalleryPage.class);
        pages.register("launchOnlyVideo", LaunchOnlyVideoPage.class);

        // (to add once their classes compile: register(X.class) for each other @RouterService class)

        // @RouterService classes
        register(CloudConfigManager.class);
        // This call, like every register call in this run of lines, throws
        // IllegalArgumentException for a class without @RouterService, which would stop
        // registerAll and leave every later binding unmade.
        register(LogServiceImpl.class);
        register(ToastServiceImpl.class);
        register(AppStateService.class);
        register(ExternalFilesProvider.class);
        register(NetworkRequestService.class);
        register(AccountSession.class);
        register(ServerHostManager.class);
        register(RouterConfigService.class);
        register(OfflineDownloadService.class);
        register(SearchServiceImpl.class);
        register(CrashLogPlugin.class);
        register(PagAnimationService.class);
        register(NavServiceImpl.class);
        register(PaymentRouterService.class);
        register(KeepAliveServiceImpl.class);
        register(FaceVerifyService.class);
        register(FaceScanService.class);
        register(ShareDialogServiceImpl.class);

        // core services (no annotation): interface, key, implementation, priority, singleton
        ComponentManager.register(BtCodeProvider.class, "BtCodeProvider", BtCodeStandIn.class, 0, true);
        // PreferenceProvider and PreferenceService are both bound to PreferenceServiceImpl under
        // the one key "PreferenceService"; the same pattern pairs SettingsService with
        // ClientConfig for MainServiceImpl further down.
        ComponentManager.register(PreferenceProvider.class, "PreferenceService", PreferenceServiceImpl.class, 0, true);
        ComponentManager.register(PreferenceService.class, "PreferenceService", PreferenceServiceImpl.class, 0, true);
        ComponentManager.register(AgreementService.class, "AgreementService", AgreementServiceImpl.class, 0, true);
        // ServiceMarker is bound to several classes in this method, each under that class's own
        // key and with its own priority: 0 here and for UserService and PermissionHelper, and 400,
        // 700, 2400 and 3600 for the others below.
        ComponentManager.register(ServiceMarker.class, "AgreementService", AgreementServiceImpl.class, 0, true);
        ComponentManager.register(LifecycleDispatcher.class, "LifecycleDispatcher", LifecycleDispatcher.class, 0, true);
        ComponentManager.register(SettingsService.class, "MainServiceImpl", MainServiceImpl.class, 0, true);
        ComponentManager.register(ClientConfig.class, "MainServiceImpl", MainServiceImpl.class, 0, true);
        ComponentManager.register(UserService.class, "UserService", UserServiceImpl.class, 0, true);
        ComponentManager.register(ServiceMarker.class, "UserService", UserServiceImpl.class, 0, true);
        ComponentManager.register(LaunchPageService.class, "LaunchPageService", LaunchPageServiceImpl.class, 0, true);
        ComponentManager.register(SplashViewService.class, "SplashViewService", SplashViewServiceImpl.class, 0, true);
        ComponentManager.register(MarkerClickService.class, "MarkerClickService", MarkerClickServiceImpl.class, 0, true);
        ComponentManager.register(NotifyService.class, "NotifyService", NotifyServiceImpl.class, 0, true);
        ComponentManager.register(ErrorLogService.class, "ErrorLogService", ErrorLogServiceImpl.class, 0, true);
        ComponentManager.register(AppComponent.class, "AppComponent", AppComponentImpl.class, 0, true);
        ComponentManager.register(AppConfigService.class, "AppConfigService", AppConfigServiceImpl.class, 0, true);
        // Among the direct bindings, LocationService is the only interface other than
        // ServiceMarker given a non-zero priority; its 700 matches its ServiceMarker binding on
        // the next line.
        ComponentManager.register(LocationService.class, "AmapLocationService", AmapLocationService.class, 700, true);
        ComponentManager.register(ServiceMarker.class, "AmapLocationService", AmapLocationService.class, 700, true);
        ComponentManager.register(PermissionHelper.class, "PermissionHelper", PermissionHelperImpl.class, 0, true);
        ComponentManager.register(ServiceMarker.class, "PermissionHelper", PermissionHelperImpl.class, 0, true);
        // AppStateService, ExternalFilesProvider and PaymentRouterService also go through register
        // above; these direct lines add ServiceMarker bindings with fixed priorities, whatever
        // their annotations list.
        ComponentManager.register(ServiceMarker.class, "AppStateService", AppStateService.class, 2400, true);
        ComponentManager.register(ImplementationResolver.class, "ImplementationResolver", ComponentImplementationResolver.class, 0, true);
        // The key names the implementation, not the interface: KeyValueStore2 is registered under
        // "SettingsStore" and KeyValueEditor under "TtsBridge".
        ComponentManager.register(KeyValueStore2.class, "SettingsStore", SettingsStore.class, 0, true);
        ComponentManager.register(KeyValueEditor.class, "TtsBridge", TtsBridge.class, 0, true);
        // the threads the native engine posts to, by name
        ComponentManager.register(IThread.class, "BlmNativeThreadHandler", BlmNativeThreadHandler.class, 0, true);
        // Both handlers share the IThread interface and differ only by key and class.
        ComponentManager.register(IThread.class, "BlmNativeUiHandler", BlmNativeUiHandler.class, 0, true);
        ComponentManager.register(ServiceMarker.class, "ExternalFilesProvider", ExternalFilesProvider.class, 400, true);
        ComponentManager.register(ServiceMarker.class, "PaymentRouterService", PaymentRouterService.class, 3600, true);
        // the trip-security and CCRC managers serve as their own single instances
        ComponentManager.register(OrderStatusService.class, "SecurityManager", SecurityManager.getInstance(), 0);
        // Unlike the other lines, these two pass an instance rather than a class, and no singleton
        // flag; getInstance runs now, during registration, not at first lookup.
        ComponentManager.register(WxEventListener.class, "CcrcManager", CcrcManager.getInstance(), 0);
        // H5PageLauncher is bound as a singleton, while the dialog binding below is the only one
        // that passes false.
        ComponentManager.register(PageLauncher.class, "H5PageLauncher", H5PageLauncher.class, 0, true);
        // made for each request, on the activity then on top (a dialog needs its activity)
        ComponentManager.register(DialogPresenter.class, "DialogShower", DialogShower.class, 0, false);
    }

    /**
     * Registers a class marked {@link RouterService} under each of its interfaces.
     */
    public static void register(Class<?> implClass) {
        // A null result means the class carries no RouterService annotation that can be read at
        // run time.
        RouterService service = implClass.getAnnotation(RouterService.class);
        if (service == null) {
            throw new IllegalArgumentException(implClass.getName() + " is not a @RouterService");
        }
        // There is one binding per listed interface, all with the same key, priority and singleton
        // flag. A class listing two interfaces gets two bindings, and an empty list registers
        // nothing without throwing.
        for (Class<?> interfaceClass : service.interfaces()) {
            ComponentManager.register(interfaceClass, implClass.getSimpleName(), implClass,
                    service.priority(), service.singleton());
        }
    }
}
