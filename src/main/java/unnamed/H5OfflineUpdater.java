/*
 * Asks the server which H5 offline packages have new versions and starts download tasks for them.
 * requestVersionInfo builds a JSON request descriptor with the target URL, a POST body and the
 * field names to sign, then sends it through the handshake service. The response is parsed into
 * OfflinePackage entries. processUpdateList, holding a shared lock that it does not wait for,
 * enqueues an OfflinePackageUpdater task for newer entries and for status-0 entries already known
 * by id, and sets updated. The UpdateCallback fires at most once per instance, because
 * notifyCallback clears it after the first call.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外：H5 离线包版本检查与更新
 */
public class H5OfflineUpdater {

    /**
     * Optional progress listener; when set, it is attached to each enqueued task and told about
     * entries that are not downloaded.
     */
    public OfflinePackageUpdater.ProgressListener listener;

    /**
     * Result callback, set to null after its first invocation so that a result is delivered only
     * once.
     */
    public UpdateCallback callback;

    /**
     * Becomes true once a task is enqueued and is passed to onResult as its first argument.
     */
    public boolean updated;

    /**
     * Reports failure: res is false, the list is null, and the current updated flag is passed
     * through.
     */
    public final void finishWithoutUpdates() {
        notifyCallback(false, null);
    }

    public H5OfflineUpdater(UpdateCallback cb) {
        callback = cb;
    }

    public void setListener(OfflinePackageUpdater.ProgressListener pl) {
        listener = pl;
    }

    public void checkVersion() {
        requestVersionInfo(null);
    }

    /**
     * Entries from others are copied into the body after the fixed fields, so a key in others such
     * as tenant overwrites the fixed value.
     */
    public void requestVersionInfo(@Nullable Map<String, Object> others) {
        String host = DeviceInfoUtils.getServerHost();
        String url = host + "/h5/v1/admin/versionAcquire";
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("method", "post");
            JSONObject body = new JSONObject();
            body.put("appBusiness", WebOutline.getAppBusiness());
            String eid = ConfigValues.getEid();
            body.put("tenant", eid);
            String account = AppEnv.getAdiu2();
            body.put("device", account);

            body.put("versionInfos", OfflinePackageManager.getInstance().getParams());

            int attachApp = 1;
            body.put("attachApp", attachApp);

            if (others != null && !others.isEmpty()) {
                for (String key : others.keySet()){
                    Object value = others.get(key);
                    body.put(key, value);
                }
            }

            data.put("body", body);

            // aosSign carries a sign array that names the fields channel and _yy_eid.
            JSONObject signObject = new JSONObject();
            JSONArray signArray = new JSONArray();
            signArray.put("channel");
            signArray.put("_yy_eid");
            signObject.put("sign", signArray);
            data.put("aosSign", signObject);

        } catch (JSONException e) {

        }

        // The descriptor is serialized to a string and handed to onHandshake; the response arrives
        // in onLoaded.
        TtsEngineListener requestService = ServiceLocator2.getService(TtsEngineListener.class);
        String params = data.toString();

        requestService.onHandshake(params, new ResultCallback6() {

            @Override
            public void onLoaded(@NonNull HttpResponse4 response) {
                String reason = response.getBody();
                int respCode = response.getStatusCode();
                // Any status other than 200 is reported with the body as the reason, and the
                // callback gets res false.
                if (respCode != 200) {
                    StatsReporter.report("h5_offline_update", "update_req_fail", "检查更新失败 reason: " + reason);
                    failUpdate(H5OfflineUpdater.this);
                    return;
                }

                StatsReporter.report("h5_offline_update", "update_req_succ", reason);
                // A 200 status with an empty body also counts as failure.
                if (TextUtils.isEmpty(reason)) {
                    failUpdate(H5OfflineUpdater.this);
                    return;
                }
                try {
                    JSONObject respJson = new JSONObject(reason);
                    int code = respJson.optInt("code");
                    // Only code 1 counts as success; a missing code reads as 0 through optInt and
                    // fails.
                    if (code != 1) {
                        failUpdate(H5OfflineUpdater.this);
                        return;
                    }
                    JSONArray jsonArray = respJson.optJSONArray("data");
                    // A missing or empty data array means there is nothing to update: res is true,
                    // the list is empty and no task is enqueued.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        finishWithResult(H5OfflineUpdater.this, true, new ArrayList<OfflinePackage>());
                        return;
                    }

                    List<OfflinePackage> jsurlList = new ArrayList<>();
                    // Fields are read with opt getters, so missing fields become defaults such as
                    // an empty string or 0. A non-object item leaves item null, and the resulting
                    // exception is caught below and fails the update.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        String h5Name = item.optString("h5Name");
                        int h5Id = item.optInt("h5Id");
                        String version = item.optString("version", "");
                        String url = item.optString("url");
                        String checkCode = item.optString("checkCode");
                        long createTime = item.optLong("createTime");
                        String sourceUrl = item.optString("sourceUrl");
                        int actionCode = item.optInt("actionCode");

                        OfflinePackage info = new OfflinePackage(h5Id, h5Name, version, url, sourceUrl, checkCode, actionCode, createTime);
                        jsurlList.add(info);
                    }

                    // applyUpdateList runs before the callback so that updated already reflects
                    // the enqueued tasks. If the lock is busy, it returns false and enqueues
                    // nothing, yet the callback still gets res true with the full list.
                    applyUpdateList(H5OfflineUpdater.this, jsurlList);
                    finishWithResult(H5OfflineUpdater.this, true, jsurlList);
                } catch (Exception e) {
                    Logger3.logStackTrace(e);
                    failUpdate(H5OfflineUpdater.this);
                }
            }
        });
    }

    /**
     * Static forwarders that the anonymous response callback uses to reach the instance methods.
     */
    public static void failUpdate(H5OfflineUpdater updater) {
        updater.finishWithoutUpdates();
    }

    public static void finishWithResult(H5OfflineUpdater updater, final boolean res, final List<OfflinePackage> urlList) {
        updater.notifyCallback(res, urlList);
    }

    public static boolean applyUpdateList(H5OfflineUpdater updater, List<OfflinePackage> urlList) {
        return updater.processUpdateList(urlList);
    }

    /**
     * Does nothing once the callback has been used or if it was never set, so a second result
     * cannot be delivered.
     */
    public final void notifyCallback(boolean res, List<OfflinePackage> urlList) {
        if (callback == null) {
            return;
        }

        // updated is read at call time, so it shows whether any task was enqueued before this
        // point.
        callback.onResult(updated, res, urlList);
        callback = null;
    }

    public interface UpdateCallback {
        void onResult(boolean updated, boolean res, List<OfflinePackage> urlList);
    }

    /**
     * Returns false without reading the list if the shared lock is held elsewhere, because tryLock
     * does not wait. Otherwise it walks every entry, logs any exception, and releases the lock in
     * finally.
     */
    public final boolean processUpdateList(List<OfflinePackage> urlList) {
        @NonNull Lock lock = WebOutline.getLock();

        if (!lock.tryLock()) {
            return false;
        }

        try {
            for (OfflinePackage info : urlList) {
                String version = info.getVersion();
                // Status-0 entries skip the version comparison and are enqueued only when
                // WebOutline already knows a package with that id.
                if (info.getStatus() == 0) {
                    if (WebOutline.findPackageById(info.getId()) == null) {
                        continue;
                    }
                    enqueueTask(info);
                    continue;
                }

                String name = info.getName();
                OfflinePackageManager map = OfflinePackageManager.getInstance();
                @Nullable OfflinePackage cachePakage = map.findByName(name);
                // A package that is not yet cached is compared against the empty string.
                String cacheVersion = (cachePakage == null) ? "" : cachePakage.getVersion();
                int result = VersionUtils.compare(version, cacheVersion);

                // Only a strictly newer server version starts a download; equal or older versions
                // fall through to the progress report.
                if (result > 0) {
                    enqueueTask(info);
                    continue;
                }

                if (listener != null) {
                    // Progress 1 needs equal versions and an existing cached package. For example,
                    // server 1.2 against cache 1.2 reports 1, and server 1.1 against cache 1.2
                    // reports 0.
                    boolean success = result == 0 && cachePakage != null;
                    listener.onProgress(info.getId(), success ? 1 : 0);
                }
            }
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * Looks up the task map under the URL key built from the package name. An existing task gets
     * the new config as pending; otherwise a new task is created. The listener is then attached,
     * updated is set, and the task goes to the shared executor.
     */
    public final void enqueueTask(OfflinePackage config) {
        String url = config.getName();
        String key = WebOutline.getUrlKey(url);
        OfflinePackageUpdater task = (OfflinePackageUpdater) WebOutline.getTaskMap().get(key);
        // 开启新任务
        if (task == null) {
            task = new OfflinePackageUpdater(config);
        } else {
            // 设置新任务
            task.setPendingConfig(config);
        }

        // 设置监听器
        if (listener != null) {
            task.setListener(listener);
        }

        // Set before execution, so a callback fired later for the same response reports true.
        updated = true;
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.execute(task);
    }

}
