/*
 * Handles sign-out and checks on the login identity. clearLoginInfo blanks the stored token and
 * nulls the token in the map-state config; logout adds an AJX notification, store clearing, a
 * download page and a bundle update on top of that. checkCpidConsistency compares the two cp ids
 * only when isLoginDataMissing reports true, and on a mismatch it chooses between full logout and
 * clearing only, depending on whether SaaS info exists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valdevia.ajx3.upgrade.NativeDownLoadPage;

public class LoginUtils {
    public static void clearLoginInfo() {
        PreferenceProvider preferenceProvider = (PreferenceProvider) ServiceLocator2.getService(PreferenceProvider.class);

        // The store is fetched by the SharedPreferences type name; the token is set to an empty
        // string, not removed.
        PreferenceStore2 loginPre = preferenceProvider.get(StorageType.SharedPreferences.toString());
        loginPre.putString("login_token_key", "");

        ((ModuleProvider)ServiceLocator2.getService(ModuleProvider.class)).getMapStateProvider().getConfig().putValue("token", null);
    }

    public static boolean isUpgradeRequired(Context context) {
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            int cpState = MultiBundleCache.getLoginCpState(2, context);
            if (cpState == 1) {
                // && binds tighter than ||, so once cpState is 1 this is true when the flag for 2
                // is non-zero and the flag for 3 differs from the current cp id, or when
                // hasValidAccount fails for the AJX base directory.
                if (MultiBundleCache.getFirstLoginFlag(2, context) != 0 &&
                        MultiBundleCache.getFirstLoginFlag(3, context) != NetworkUtil2.getCurrentCpId(context)
                        || !AccountUtil.hasValidAccount(AjxBundleManager.getInstance().getAjxBaseDir())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void logout() {
        // Listeners are told before anything is cleared, and bundle loading is cancelled before
        // the update restarts below.
        notifyAjxLoginCleared();

        AjxBundleManager.getInstance().cancelLoading();
        clearLoginInfo();

        ServiceConfig.INSTANCE.clearStores();

        PageRouter router = PageManager.getPageRouter();

        CallbackBundle callbackBundle = new CallbackBundle();
        callbackBundle.putString("call_back_info", null);
        callbackBundle.putInt("only_load_no_down", 1);
        // The download page opens only when a router exists; the reset and the update that follow
        // run either way.
        if (router != null) {
            router.openPage(NativeDownLoadPage.class,callbackBundle);
        }
        MultiBundleCache.resetState();

        // needCheck is set before startUpdate; a failed update is ignored, and a successful one
        // only logs the new ids.
        AjxBundleManager.getInstance().needCheck = true;
        AjxBundleManager.getInstance().startUpdate(false,false, new AjxBundleManager.StartCallback2() {
            @Override
            public void onSuccess() {
                String id = ServiceConfig.INSTANCE.getEid();
                String yyId = ServiceConfig.INSTANCE.getYyEid();
                AjxLogger.log("oneAPP", "logoutCP HeaderEid: " + id + " yyEid:" + yyId);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void notifyAjxLoginCleared() {
        ((ActivityHooks)ServiceLocator2.getService(ActivityHooks.class)).dispatchEvent(ServiceConfig.INSTANCE.getServiceComponent(),"ajxChangeClearHostLoginInfo",null);
    }

    /**
     * 登录数据缺失时，比较Config获取的CPID与yy登录后获取的CPID
     * 不一致时有saasInfo则清除登录信息，否则登出
     */
    public static void checkCpidConsistency() {
        boolean launchCpidRestoreEnabled = isLoginDataMissing();
        if (launchCpidRestoreEnabled) {
            String cpidFromServerConfig = ServiceConfig.INSTANCE.getConfigEid();
            String cpidFromLogin = ServiceConfig.INSTANCE.getYyEid();
            // The config cp id must be non-null, since equals is called on it; a null login id
            // simply counts as inconsistent.
            if (!cpidFromServerConfig.equals(cpidFromLogin)) {
                AjxLogger.log("cpidEffectiveCheck", "inconsistent");
                if(ServiceConfig.INSTANCE.getSaasInfo() == null){
                    logout();
                }else {
                    notifyAjxLoginCleared();
                    clearLoginInfo();
                    if (ServiceConfig.INSTANCE.getServiceComponent() instanceof AccountSessionManager) {
                        ((AccountSessionManager)ServiceConfig.INSTANCE.getServiceComponent()).onCpidInconsistent();
                    }
                }
            } else {
                // The consistent branch and the login-present branch both start the service with
                // the same page path as both arguments; the inconsistent branch does not start it.
                AppStartReporter.INSTANCE.startService2(ServiceConfig.INSTANCE.getServicePagePath(),ServiceConfig.INSTANCE.getServicePagePath());
                AjxLogger.log("cpidEffectiveCheck", "consistent");
            }
        } else {
            AjxLogger.log("cpidEffectiveCheck", "loginInfoExist");
            AppStartReporter.INSTANCE.startService2(ServiceConfig.INSTANCE.getServicePagePath(),ServiceConfig.INSTANCE.getServicePagePath());
        }

    }
    /**
     * 登录态丢失检查
     */
    public static boolean isLoginDataMissing() {
        // With the cloud switch off, login data always counts as present; otherwise an absent or
        // empty stored value counts as missing.
        if(!AjxCloudConfig.isLaunchCpidRestoreEnabled()){
            return false;
        }
        return TextUtils.isEmpty(
                ((PreferenceProvider) ServiceLocator2.getService(PreferenceProvider.class)).get("loginServiceData")
                        .getString("service_LoginData",null));
    }
}
