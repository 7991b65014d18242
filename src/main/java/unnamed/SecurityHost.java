/*
 * Implements the security manager's HostDependencies from app services found through
 * ServiceLocator2, and builds the CCRC manager's ShareConfig; start wires both. Config, location,
 * login state and stored order state are looked up on each call rather than cached. AudioHooks
 * adapts the audio recorder's listeners and PCM consumers to both managers' callback types.
 * CroClient is the CCRC network client.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app as host of the trip-security manager (SecurityManager, through HostDependencies) and of
 * the CCRC risk manager (CcrcManager, through its ShareConfig), made of the app's own services.
 * The app's start hands both managers their host (start).
 *
 * Config the managers read: the app config's "securityConfig" (the security manager's switches,
 * see MemoryConfig) and "securityPublicKey" (the key risk reports are encrypted with); the cloud
 * config's ajx_cloud_nativeDepend.nativeCROConfig (the CCRC manager's switches, see CroConfig).
 */
public class SecurityHost implements HostDependencies {
    private final Context context;
    private final AudioHooks audioHooks = new AudioHooks();

    public SecurityHost(Context context) {
        this.context = context;
    }

    /**
     * The security manager gets a host built on the Application; the CCRC manager gets a supplier
     * that always returns that same Application.
     */
    public static void start(Application app) {
        SecurityManager.getInstance().init(app, new SecurityHost(app));
        CcrcManager.getInstance().attach(() -> app, shareConfig(app));
    }

    private static AppParams config() {
        // Looked up on every call, so the latest app config is read.
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig();
    }

    private static LocationService location() {
        return ServiceLocator2.getService(LocationService.class);
    }

    /** The driver is logged in and the app may use the location. */
    private static boolean isDriverLocated(Context context) {
        // Both conditions must hold: a logged-out driver, or one granted only coarse location,
        // gives false.
        return ServiceLocator2.getService(AccountSessionManager.class).isLoggedIn()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static void log(String tag, String message) {
        // Logs go to Analytics under "native" with the caller's tag, "security" or "cro".
        Analytics.logEvent("native", tag, message);
    }

    @Override
    public CityInfo getCityInfo() {
        // Returns a new CityInfo per call; it holds no state and reads everything when asked.
        return new CityInfo() {
            @Override
            public boolean isReadyForInit() {
                // Gates readiness on login and the fine-location permission.
                return isDriverLocated(context);
            }

            @Override
            public String getCityCode() {
                return location().getCityCode();
            }

            /** The order whose audio is recorded. */
            @Override
            public String getOrderId() {
                return OrderIdManager.getInstance().getOrderId();
            }

            /** The order's last state, as the app's order-state records keep it; 0 when none. */
            @Override
            public int getOrderState() {
                // Returns 0 when there is no order id, when the cache holds nothing (the ""
                // default fails to parse), or when the stored JSON lacks "orderState";
                // {"orderState":3} gives 3.
                String orderId = getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    return 0;
                }
                try {
                    return new JSONObject(OrderStateReporter.getCache().getString(orderId, "")).optInt("orderState");
                } catch (JSONException e) {
                    return 0;
                }
            }
        };
    }

    @Override
    public MemoryConfigSource getMemoryConfigSource() {
        // Re-reads "securityConfig" from the current app config each time the source is asked.
        return () -> config().getString("securityConfig");
    }

    @Override
    public EventReporter3 getEventReporter() {
        return ServiceLocator2.getService(EventReporter3.class);
    }

    @Override
    public BridgeStorage getCloudConfigStore() {
        // One "security_bridge" preference store, fetched once per getCloudConfigStore call and
        // shared by all the returned object's methods.
        final PreferenceStore store = ServiceLocator2.getService(PreferenceProvider.class).get("security_bridge");
        return new BridgeStorage() {
            @Override
            public void putSetting(String key, String value) {
                store.putString(key, value);
            }

            @Override
            public Map<String, ?> getAllSettings() {
                return store.getAll();
            }

            @Override
            public String getToken() {
                // An absent token reads as "".
                return store.getString("token", "");
            }

            @Override
            public void remove(String key) {
                store.remove(key);
            }

            @Override
            public String getRootDir() {
                // The root directory is the app's private files directory.
                return context.getFilesDir().getAbsolutePath();
            }
        };
    }

    @Override
    public MapEventCallback getEventCallback() {
        return new MapEventCallback() {
            @Override
            public void onReport(Map<String, String> eventData) {
                // Event data go unchanged to Analytics as a "native"/"security" event.
                Analytics.trackEvent("native", "security", eventData);
            }

            @Override
            public void onLog(String message) {
                log("security", message);
            }
        };
    }

    @Override
    public DeviceInfo2 getDeviceInfo() {
        // Each request forwards the md5 values, SDK version and callback, together with the
        // current map state provider, to SecurityBridgeUtil.fetchSdkModelInfo.
        return (configMd5, modeMd5, sdkVersion, callback) -> SecurityBridgeUtil.fetchSdkModelInfo(
                ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider(), configMd5, modeMd5,
                sdkVersion, callback);
    }

    @Override
    public StateStore getStateStore() {
        // Always the same AudioHooks. It holds no state, so the separate instance in shareConfig
        // behaves the same.
        return audioHooks;
    }

    /**
     * The audio recorder (AudioRecordManager) as both managers register with it: a listener of the
     * recording's start and stop, and a consumer of its PCM.
     */
    public static final class AudioHooks implements StateStore, ResultListener4 {
        /** AudioRecordManager tells a recording's start through onFailure and its stop through onSuccess. */
        private static void listen(final Consumer<String> onStart, final Consumer<String> onStop) {
            // Each call adds another listener to AudioRecordManager.
            AudioRecordManager.getInstance().addListener(new StringCallback() {
                @Override
                public void onSuccess(String tag) {
                    onStop.accept(tag);
                }

                @Override
                public void onFailure(String tag) {
                    onStart.accept(tag);
                }
            });
        }

        @Override
        public void onError(ConfigCallback listener) {
            // Recording start goes to onRecordStart and stop to onRecordStop.
            listen(listener::onRecordStart, listener::onRecordStop);
        }

        @Override
        public void onSuccess(SuccessResult consumer) {
            // Each PCM buffer the recorder hands out goes to onAudioData.
            AudioRecordManager.getInstance().addPcmConsumer(consumer::onAudioData);
        }

        @Override
        public void onFailure(TextListener listener) {
            // Recording start goes to onTextRemoved and stop to onTextAdded.
            listen(listener::onTextRemoved, listener::onTextAdded);
        }

        @Override
        public void onSuccess(ShortArrayConsumer consumer) {
            // The same PCM feed as above, delivered to write.
            AudioRecordManager.getInstance().addPcmConsumer(consumer::write);
        }
    }

    /**
     * The CCRC manager's host config.
     */
    static ShareConfig shareConfig(final Context context) {
        // Builds the CCRC host: AudioHooks as the audio channel, a LogConfig for scene and
        // logging, and CroClient for the network. The cloud config's nativeCROConfig supplies the
        // settings, a Region gives city, login state and public key, and the files directory is
        // the storage root.
        return new ShareConfig.Builder()
                .setChannel(new AudioHooks())
                .setScene(new LogConfig() {
                    /** The online scene; a debug build uses the pre-release one. */
                    @Override
                    public boolean isEnabled() {
                        // The opposite of isDebug: false in a debug config, true otherwise.
                        return !config().isDebug();
                    }

                    @Override
                    public boolean isDebug() {
                        return config().isDebug();
                    }

                    @Override
                    public void setBaseUrl(String message) {
                        // The message is only logged, under "cro".
                        log("cro", message);
                    }

                    @Override
                    public void setHeaders(Map<String, String> params) {
                        // Params go to Analytics as a "cro" event.
                        Analytics.trackEvent("native", "cro", params);
                    }
                })
                .setMediaInfo(new CroClient())
                .setTarget(() -> {
                    String nativeDepend = ServiceLocator2.getService(CloudConfigService.class)
                            .getString("ajx_cloud_nativeDepend", "");
                    try {
                        // An empty or unparsable cloud value, or one without nativeCROConfig,
                        // gives ""; {"nativeCROConfig":"x"} gives "x".
                        return new JSONObject(nativeDepend).optString("nativeCROConfig");
                    } catch (JSONException e) {
                        return "";
                    }
                })
                .setCallback(new Region() {
                    @Override
                    public String getCityCode() {
                        return location().getCityCode();
                    }

                    @Override
                    public String getAdCode() {
                        return location().getAdCode();
                    }

                    @Override
                    public boolean isValid() {
                        // The same login and fine-location gate as the security manager's
                        // CityInfo.
                        return isDriverLocated(context);
                    }

                    @Override
                    public String toJsonAsrCall() {
                        // Returns the app config's "securityPublicKey" string.
                        return config().getString("securityPublicKey");
                    }
                })
                .setContent(() -> context.getFilesDir().getAbsolutePath())
                .build();
    }

    /**
     * The CCRC manager's network client. A download goes through the app's network service. Nothing
     * in the tree shows the CCRC server's addresses or what its config, log and report requests
     * look like, so those are not sent: each answers -1.
     */
    static final class CroClient implements FileUploader2 {
        private static final String UNSENT = "no address for the CCRC server";

        @Override
        public void uploadFile(String url, File file, final TrackListener listener) {
            // Maps download callbacks onto TrackListener: start to onSegment, progress to
            // onLocation, finish to onFinish, and the error code with the response code to
            // onProgress.
            SecurityBridgeUtil.uploadFile(url, file, new DownloadListener2() {
                @Override
                public void onStart(long size, int responseCode) {
                    listener.onSegment(size, responseCode);
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    listener.onLocation(currentBytes, totalBytes);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }

                @Override
                public void onError(int errorCode, int responseCode) {
                    listener.onProgress(errorCode, responseCode);
                }
            });
        }

        @Override
        public void uploadPayload(String traceID, String data, ResponseCallback callback) {
            // Answers -1 with the UNSENT message, the same answer for each of the three request
            // kinds.
            callback.onResult(-1, UNSENT);
        }

        @Override
        public void uploadWithTimeout(String traceID, String project, String tag, long timeout, ResponseCallback callback) {
            callback.onResult(-1, UNSENT);
        }

        @Override
        public void enqueue(CroRequestParams request, ResponseCallback callback) {
            callback.onResult(-1, UNSENT);
        }
    }
}
