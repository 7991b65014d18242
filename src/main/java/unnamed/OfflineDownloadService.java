/*
 * Router-registered singleton that installs a package from a local path, downloads one from a URL
 * after checking the environment, and resolves stored package paths, all through
 * NativePackageHelper.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * 安装包下载、安装与路径查询服务实现。
 */
@RouterService(interfaces = {KeyValueStore4.class, ServiceMarker.class}, priority = 3700, singleton = true)
public class OfflineDownloadService extends BaseService implements KeyValueStore4 {
    @Override
    public void remove(final String packagePath) {
        NativePackageHelper.installApkByPath(mActivityContext.getActivity(), packagePath);
    }

    @Override
    public void put(final String downloadUrl, final VarargsCallback callback) {
        // A configured minimum of 0 falls back to 200 MB, which the check below turns into 200 *
        // 1024 * 1024 = 209715200 bytes.
        int installSpace = InstallSpaceConfig.getMinInstallSpace(); // 安装所需空间（MB）
        if (installSpace == 0) {
            installSpace = 200;
        }

        final boolean isSpaceEnough = StorageChecker.isLowStorage(mAppContext.getContext(), installSpace * 1024 * 1024);
        final boolean isWifiConnected = ServiceLocator2.getService(TtsEngineListener.class).getNetworkType() == 4;
        final boolean isValidUrl = NativePackageHelper.isHttpUrl(downloadUrl);

        // The download starts only for an http URL, network type 4 and a false low-storage result;
        // otherwise the callback gets a progress JSON of type other with -1 sizes and the three
        // flags are reported.
        if (!isValidUrl || !isWifiConnected || isSpaceEnough) {
            callback.callback(
                    NativePackageHelper.buildProgressJson(
                            "other", -1L, -1L, "", 0
                    )
            );

            ErrorReporter2.report(
                    ComponentType.UPGRADE.componentName,
                    "download environment exception",
                    "isSpaceLow: " + isSpaceEnough + "   isWifiConnected: " + isWifiConnected + "   isValidUrl: " + isValidUrl,
                    null, downloadUrl
            );

            return;
        }

        NativePackageHelper.downloadNativePackage(mAppContext, downloadUrl, callback);
    }

    @Override
    public String get(final String packagePath) {
        return NativePackageHelper.getNativePackagePath(mAppContext, packagePath);
    }
}
