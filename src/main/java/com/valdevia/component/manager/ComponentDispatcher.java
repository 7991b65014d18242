/*
 * Fans out application, splash and main-activity lifecycle callbacks to a list of ServiceMarker
 * components, in the order that list holds them. init must run first: it builds the shared
 * AppContextImpl, registers the splash and main classes, attaches a process-lifecycle observer and
 * loads the component list that every other dispatch method iterates. The nested observer looks
 * the dispatcher up again through ServiceLocator2 to turn process start and stop into
 * onAppForeground and onAppBackground. currentPage holds the host of the main activity from
 * onActivityCreated until the end of onMainViewDestroy, and it is what getMapLayerProvider
 * returns.
 */
package com.valdevia.component.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.ActivityHostImpl;
import unnamed.ActivityHooks;
import unnamed.AppContext;
import unnamed.AppContextImpl;
import unnamed.ClassRegistry;
import unnamed.LayerManager;
import unnamed.LayerManagerFactory;
import unnamed.ModuleProvider;
import unnamed.ProcessUtils2;
import unnamed.ServiceLocator2;
import unnamed.ServiceMarker;

/**
 * 组件分发器
 */
 
@RouterService(
        interfaces = {ActivityHooks.class, ModuleProvider.class},
        singleton = true
)
public class ComponentDispatcher implements ActivityHooks, ModuleProvider {
    // Host for the main activity only; it is null before the first onActivityCreated and after
    // onMainViewDestroy, and each new onActivityCreated replaces it.
    public ActivityHost currentPage;
    // Set once in init and passed to every component in onAppCreate and to each ActivityHostImpl
    // built here, so all of them receive the same context object.
    public AppContext actionProvider;
    // Null until init assigns it; the dispatch methods iterate it without a null check, so they
    // rely on init having run first.
    public List<ServiceMarker> components;

    @Override
    public void init(Application application, Class<?> splash, Class<?> main) {
        AppContextImpl actionProvider = new AppContextImpl(application);
        this.actionProvider = actionProvider;

        // 跟指定页面协调
        ClassRegistry appActionImpl = actionProvider.getActionProvider();
        // The two activity classes are stored under fixed string keys in the registry taken from
        // the new AppContextImpl.
        appActionImpl.register("com.renvibex.splash", splash);

        appActionImpl.register("com.renvibex.main", main);

        // 监听前后台状态
        ApplicationObserver applicationObserver = new ApplicationObserver();
        // The observer keeps no reference to this instance; its callbacks reach the components
        // through the ActivityHooks service.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(applicationObserver);

        // 初始化所有组件
        this.components = loadComponents(application);
        // Each kept component gets onAppCreate exactly once, in list order, with the same shared
        // context.
        for (ServiceMarker component : components) {
            component.onAppCreate(this.actionProvider);
        }
    }

    // 非主进程只保留支持多进程的组件
    public final List<ServiceMarker> loadComponents(Application application) {
        List<ServiceMarker> list = new ArrayList<>();
        // In the main process every located component is kept; in any other process a component is
        // kept only when multiPartProcess() returns true, and one returning false then receives no
        // callbacks there at all.
        boolean checkMainProcess = ProcessUtils2.checkMainProcess(application);
        for (ServiceMarker serviceMarker : ServiceLocator2.getServices(ServiceMarker.class)) {
            if (checkMainProcess || serviceMarker.multiPartProcess()) {
                list.add(serviceMarker);
            }
        }
        return list;
    }

    @Override
    public AppContext getMapStateProvider() {
        return actionProvider;
    }

    @Override
    public void onAgreePrivacy() {
        for (ServiceMarker component : this.components) {
            component.onAgreePrivacy();
        }
    }

    @Override
    public void onAppForeground() {
        for (ServiceMarker component : this.components) {
            component.onAppForeground();
        }
    }

    @Override
    public void onAppBackground() {
        for (ServiceMarker component : this.components) {
            component.onAppBackground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // level is passed through unchanged to every component.
        for (ServiceMarker component : this.components) {
            component.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        for (ServiceMarker component : this.components) {
            component.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (ServiceMarker component : this.components) {
            component.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMainViewPause() {
        for (ServiceMarker component : this.components) {
            component.onMainViewPause();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Unlike the splash host, this one gets a null LayerManager and is kept in currentPage, so
        // a second created activity replaces the earlier host.
        this.currentPage = new ActivityHostImpl(this.actionProvider, activity, null, savedInstanceState);
        for (ServiceMarker component : this.components) {
            component.onMainViewCreate(currentPage);
        }
    }

    @Override
    public void onSplashCreate(Activity activity, Bundle savedInstanceState) {
        // The LayerManager's view becomes the activity's content before any component runs, so
        // components receive a host whose layer root is already the content view.
        LayerManager manager = LayerManagerFactory.createLayerManager(activity, 0);
        activity.setContentView(manager.getView());

        // The splash host is never stored in currentPage, so getMapLayerProvider() does not
        // return it.
        ActivityHostImpl activityHost = new ActivityHostImpl(actionProvider, activity, manager, savedInstanceState);
        for (ServiceMarker componentBase : this.components) {
            componentBase.onSplashCreate(activityHost);
        }
    }

    @Override
    public void onSplashDestroy() {
        for (ServiceMarker component : this.components) {
            component.onSplashDestroy();
        }
    }

    @Override
    public void onMainViewStart() {
        for (ServiceMarker component : this.components) {
            component.onMainViewStart();
        }
    }

    @Override
    public void onMainViewStop() {
        for (ServiceMarker component : this.components) {
            component.onMainViewStop();
        }
    }

    @Override
    public void onMainViewDestroy() {
        for (ServiceMarker component : this.components) {
            component.onMainViewDestroy();
        }
        // Cleared only after the loop, so components can still read getMapLayerProvider() while
        // handling destroy.
        this.currentPage = null;
    }

    @Override
    public void onLowMemory() {
        for (ServiceMarker component : this.components) {
            component.onLowMemory();
        }
    }

    @Override
    public boolean onSplashBackPressed() {
        for (ServiceMarker sdkComponent : this.components) {
            // The first component that returns true consumes the press and later ones are never
            // asked; if none claims it, or the list is empty, the result is false.
            if (sdkComponent.onSplashBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Same first-claim-wins rule as onSplashBackPressed, asking each component's
        // onMainViewBackPressed in list order.
        for (ServiceMarker component : this.components) {
            if (component.onMainViewBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (ServiceMarker sdkComponent : this.components) {
            sdkComponent.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go to every component and none can stop the loop, so each component has to check
        // requestCode itself.
        for (ServiceMarker sdkComponent : this.components) {
            sdkComponent.onMainViewResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMainViewResume() {
        for (ServiceMarker sdkComponent : this.components) {
            sdkComponent.onMainViewResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (ServiceMarker sdkComponent : this.components) {
            sdkComponent.onMainViewNewIntent(intent);
        }
    }

    @Override
    public void dispatchEvent(ServiceMarker componentBase, String opt, Bundle param) {
        for (ServiceMarker sdkComponent : this.components) {
            // The sender is not skipped: every component, including componentBase when it is in
            // the list, receives the action with the same opt and param.
            sdkComponent.onComponentAction(componentBase, opt, param);
        }
    }

    @Override
    public ActivityHost getMapLayerProvider() {
        return this.currentPage;
    }

    public static class ApplicationObserver implements LifecycleObserver {
        /**
         * Private, yet init can still create it because the class is nested in the dispatcher.
         */
        private ApplicationObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart(@NonNull LifecycleOwner owner) {
            // The dispatcher is resolved through ServiceLocator2 on each event instead of being
            // held by the observer.
            ServiceLocator2.getService(ActivityHooks.class).onAppForeground();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop(@NonNull LifecycleOwner owner) {
            ServiceLocator2.getService(ActivityHooks.class).onAppBackground();
        }
    }
}
