/*
 * registerAll first binds the AJX root service and three event-reporter interfaces in
 * ComponentManager. It then turns each listed name into a class through find and hands it on:
 * services go to AppServices.register, modules to Ajx.registerModule, and views to
 * Ajx.registerView and, with their property, to Ajx.registerProperty. initHotUpdate is a separate
 * step that the application calls later; it starts the bundle load and only logs how it ended.
 */
package com.valdevia.app;

import android.util.Log;
import android.view.View;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.global.AMapAppGlobal;

import unnamed.AjxBundleManager;
import unnamed.AjxRootService;
import unnamed.AjxRootServiceImpl;
import unnamed.ComponentManager;
import unnamed.EventReporter;
import unnamed.EventReporter2;
import unnamed.EventReporter3;
import unnamed.EventReporterImpl;

/**
 * The app's AJX registrations, made at its start (from AppServices.registerAll): every AJX module
 * under its @AjxModule name, every AJX view with the property class that applies its attributes,
 * and the services AJX pages use. Modules and views are named by class so that one whose area is
 * not yet in the build is skipped (and logged) rather than stopping the start.
 */
public final class AjxRegistration {
    private static final String TAG = "AjxRegistration";

    /**
     * Each entry must name a subclass of AbstractModule; a class that is found but is not one
     * makes asSubclass throw ClassCastException, which nothing here catches.
     */
    static final String[] MODULES = {
            "com.valdevia.business.sctx.ModuleSCTX",
            "com.valdevia.business.sctx.ModuleDiyNavi",
            "com.valdevia.ajx3.modules.ModuleNaviSetting",
            "com.valdevia.im.ajx.AjxModuleIm",
            "com.valdevia.business.cro.ModuleCro",
            "com.valdevia.onekeylogin.ModuleOneKeyLogin",
            "floatingwindow.ModuleFloatingWindow",
            "com.valdevia.ajx3.modules.ModuleH5Offline",
    };

    /** View class, property class (null: the view makes its own property). */
    static final String[][] VIEWS = {
            {"com.valdevia.ajx3.views.Ajx3MultiQrScan", null},
            {"com.valdevia.ajx3.views.Ajx3RatingBar", "unnamed.RatingBarProperty"},
            {"com.valdevia.ajx3.views.Ajx3SpeedView", "unnamed.SpeedViewProperty"},
            {"com.valdevia.ajx3.views.Ajx3LoadingView", "unnamed.StatusPropertyBinder"},
            {"com.valdevia.ajx3.views.Ajx3Svg", "unnamed.SvgProperty"},
            {"com.valdevia.ajx3.views.AjxSMapView", "unnamed.MapRouteProperty"},
            {"com.valdevia.ajx3.ocr.Ajx3OcrScanView", "unnamed.OcrScanViewProperty"},
            {"com.valdevia.ajx3.views.Ajx3Pag", "unnamed.AjxPagProperty"},
    };

    /** @RouterService classes that AJX modules call (named by class, as above). */
    static final String[] SERVICES = {
            "unnamed.OneKeyLoginService",
    };

    private AjxRegistration() {
    }

    public static void registerAll() {
        // The three reporter interfaces share the key "EventReporterImpl" and one implementation
        // class, and each is flagged singleton.
        ComponentManager.register(AjxRootService.class, "AjxRootServiceImpl", AjxRootServiceImpl.class, 0, true);
        ComponentManager.register(EventReporter.class, "EventReporterImpl", EventReporterImpl.class, 0, true);
        ComponentManager.register(EventReporter2.class, "EventReporterImpl", EventReporterImpl.class, 0, true);
        ComponentManager.register(EventReporter3.class, "EventReporterImpl", EventReporterImpl.class, 0, true);

        // A missing service class is skipped, but a found one without @RouterService makes
        // AppServices.register throw IllegalArgumentException, which stops the rest of
        // registerAll.
        for (String name : SERVICES) {
            Class<?> serviceClass = find(name);
            if (serviceClass != null) {
                AppServices.register(serviceClass);
            }
        }

        Ajx ajx = Ajx.getInstance();
        for (String name : MODULES) {
            Class<?> moduleClass = find(name);
            if (moduleClass != null) {
                ajx.registerModule(moduleClass.asSubclass(AbstractModule.class));
            }
        }
        // Example: the Ajx3Svg row registers the view as "Ajx3Svg" and binds SvgProperty to it,
        // while the Ajx3MultiQrScan row, with null, registers the view only.
        for (String[] view : VIEWS) {
            Class<?> viewClass = find(view[0]);
            if (viewClass == null) {
                continue;
            }
            // A view whose property is not in the build is not registered: its attributes would
            // go nowhere.
            Class<?> propertyClass = view[1] == null ? null : find(view[1]);
            if (view[1] != null && propertyClass == null) {
                continue;
            }
            // A page names a native view by its class's simple name.
            ajx.registerView(viewClass.getSimpleName(), viewClass.asSubclass(View.class));
            // A property class that does not extend BaseProperty makes asSubclass throw
            // ClassCastException.
            if (propertyClass != null) {
                ajx.registerProperty(viewClass.asSubclass(View.class), propertyClass.asSubclass(BaseProperty.class));
            }
        }
    }

    /**
     * Sets the bundle hot update up for the application and loads the base bundle the app ships
     * (assets/ajx_file_base/bundle_info.json). Its folders are per tenant, so this runs once the
     * services it reads the tenant from are registered. The main view checks for patches as it
     * resumes.
     */
    public static void initHotUpdate() {
        AjxBundleManager manager = AjxBundleManager.getInstance();
        manager.init(AMapAppGlobal.getApplication());
        // The callback only logs, so neither outcome reaches the caller, and nothing here changes
        // whether the base bundle loaded or not.
        manager.startUpdate(false, false, new AjxBundleManager.StartCallback() {
            @Override
            public void onSuccess2() {
                Log.i(TAG, "base bundle loaded");
            }

            @Override
            public void onFailure() {
                Log.w(TAG, "base bundle not loaded");
            }
        });
    }

    /**
     * Class.forName(String) also initializes the class, so each listed class's static
     * initialization runs during start. Only ClassNotFoundException is turned into null; other
     * loading or initialization errors pass through.
     */
    private static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "not in the build yet: " + className);
            return null;
        }
    }
}
