/*
 * The stored flag under KEY is the lasting copy, and the config value is the live one. onAppCreate
 * copies a stored true into the config, onAgreePrivacy writes both, and isAgreed reads only the
 * config. The agree button goes through ActivityHooks so every component hears of the agreement,
 * and then the button starts the hand-over to the main view.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinomex.driver.R;

/**
 * The user's agreement to the privacy terms is the app config's "isAgreePrivacy", which the
 * splash and the components read. This component keeps it across starts: when the user agrees
 * (ActivityHooks.onAgreePrivacy) it stores the agreement and puts it in the config; at the next
 * start it puts the stored agreement there again before the other components are created. On the
 * splash, which waits for the agreement, it shows the terms with an agree button: agreeing hands
 * the launch over to the main view.
 */
public class AgreementServiceImpl implements AgreementService, ServiceMarker {
    static final String KEY = "isAgreePrivacy";

    private AppContext appContext;

    private static PreferenceStore2 store() {
        return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
    }

    @Override
    public boolean isAgreed() {
        ModuleProvider modules = ServiceLocator2.getService(ModuleProvider.class);
        // The context from ModuleProvider is preferred. This component's own appContext is used
        // only when no ModuleProvider is located.
        AppContext context = modules == null ? appContext : modules.getMapStateProvider();
        return context != null && context.getConfig().isPrivacyAgreed();
    }

    @Override
    public void onAppCreate(AppContext appContext) {
        this.appContext = appContext;
        // Only a stored true is copied. A stored false, or no stored value, leaves the config as
        // it was.
        if (store().getBoolean(KEY, false)) {
            appContext.getConfig().putValue(KEY, Boolean.TRUE);
        }
    }

    @Override
    public void onSplashCreate(ActivityHost host) {
        Activity splash = host.getActivity();
        // The terms view goes on layer 0 of the splash's layer manager, which is reached by
        // casting the host to ActivityHostImpl.
        ViewGroup layer = ((ActivityHostImpl) host).layerManager.getLayerView(0);
        View terms = LayoutInflater.from(splash).inflate(R.layout.splash_privacy_terms, null);
        terms.findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();
            new SplashLaunchHelper(splash).isLaunchHandled();
        });
        layer.addView(terms, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAgreePrivacy() {
        store().putBoolean(KEY, true);
        // appContext is null when onAppCreate has not run, and then only the stored flag is
        // written.
        if (appContext != null) {
            appContext.getConfig().putValue(KEY, Boolean.TRUE);
        }
    }
}
