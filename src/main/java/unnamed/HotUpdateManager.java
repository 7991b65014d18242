/*
 * Downloads hot-update bundle patches listed in a publish response, through two separate pipelines
 * that share the same PatchInfo callbacks. applyPublishResponse parses groups into restoredGroups
 * and readyQueue, and dispatchQueue starts one patch at a time through activeQueue. onBundleStart,
 * onBundleComplete and onBundleCancelled advance that pipeline, record per-bundle states in
 * bundleStatusMap, and end in onGroupsDone. applyPublishConfig fills bundleGroups and waitingQueue
 * instead; dispatchWaiting, onBundleSuccess and onBundleFailed drive it through runningQueue to
 * finishGroups. When a response matches the cached previous one, each pipeline resumes from saved
 * unfinished groups instead of reparsing; pauseAll and saveAll write that saved state.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback first checks which queue holds the patch, so a call for a patch that is no longer
 * queued has no effect.
 */
public class HotUpdateManager implements PatchInfo.Listener, PatchInfo.CancelListener {
    public Context appContext;
    /**
     * Only applyPublishConfig uses this directory: clearTmpDir empties it before each new fetch.
     * Neither directory is created here.
     */
    public File tmpDir;
    /**
     * shouldDownload looks here for a partly downloaded file named by the bundle's
     * BreakInfo.fileName and counts its length as already downloaded.
     */
    public File cpTmpDir;
    /**
     * Static handler on the main looper. UpdateListener calls are posted here, so the listener
     * runs on the main thread whichever thread delivers the PatchInfo callbacks.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Config pipeline: dispatchWaiting moves patches from the head of waitingQueue into
     * runningQueue, which it keeps at no more than one entry.
     */
    public List<PatchInfo> waitingQueue = new ArrayList<>();
    public List<PatchInfo> runningQueue = new ArrayList<>();

    /**
     * Response pipeline: dispatchQueue moves patches from the head of readyQueue into activeQueue,
     * which it keeps at no more than one entry.
     */
    public List<PatchInfo> readyQueue = new ArrayList<>();
    public List<PatchInfo> activeQueue = new ArrayList<>();
    /**
     * Groups of the config pipeline. finishGroups removes the finished and empty ones and persists
     * the rest through NetworkUtil2.
     */
    public List<BundleGroup> bundleGroups = new ArrayList<>();

    /**
     * Groups of the response pipeline, whether freshly parsed by applyPublishResponse or loaded by
     * restoreState; persisted through MultiBundleCache.
     */
    public List<BundleGroup> restoredGroups = new ArrayList<>();
    /**
     * Set while the config pipeline runs. restoreFromCache returns early while it is set, and
     * finishGroups does nothing unless it is set. isLoading plays the same role for the response
     * pipeline.
     */
    public boolean isDownloading = false;
    public boolean isLoading = false;
    public UpdateListener listener;
    /**
     * Per-bundle resume records, keyed by bundle name, with bundleNames keeping their order.
     * updateBundleStatus persists the whole map under the key from getYyEid each time a state
     * changes.
     */
    public HashMap<String, BreakInfo> bundleStatusMap = new HashMap<>();
    public List<String> bundleNames = new ArrayList<>();
    /**
     * Progress counters returned by getDownloadedSizes. They are reset only when updateBundleList
     * rebuilds the bundle list, and are otherwise changed by shouldDownload and addReusedBytes.
     */
    public long downloadedSize;
    public long reusedCount;
    /**
     * Read from each group's "totalSize", so with several groups the last parsed group's value is
     * the one kept.
     */
    public long totalSize = 0L;
    /**
     * Copy of publishOrderId that dispatchWaiting does not clear, so the last config order id
     * survives the completion event.
     */
    public String lastPublishOrderId = "";
    /**
     * Stored by applyPublishConfig and reset by restoreFromCache. isBundleNeeded reads it in both
     * pipelines, so the response pipeline sees the last value applyPublishConfig set.
     */
    public boolean forceFetch;
    public boolean forceReload;
    /**
     * Reset to 1 for a new config response and after a completion event, and incremented by each
     * restoreFromCache call. It is logged as "time" in that event.
     */
    public int attempt = 1;
    /**
     * Set to the base directory just before a group's bundles are added, because shouldDownload
     * reads the bundle names stored there.
     */
    public String cacheDir;
    /**
     * Starts at the current group's bundle count. shouldDownload decrements it each time a
     * completed bundle has to be fetched again.
     */
    public long pendingCount;
    /**
     * Logged once when a pipeline's queues drain and then cleared, so each parsed order id
     * produces one completion event.
     */
    public String publishOrderId;

    /**
     * Keeps the application context, not the passed one, because the manager outlives any single
     * component. The two temp paths sit under the cache directory.
     */
    public HotUpdateManager(Context context) {
        appContext = context.getApplicationContext();
        tmpDir = new File(context.getCacheDir(), "ajx_diff_tmp");
        cpTmpDir = new File(context.getCacheDir(), "ajx_cp_diff_tmp");
    }

    /**
     * True only when every name in bundleNames maps to state 2, the value onBundleComplete
     * records. An empty name list gives true.
     */
    public final boolean allBundlesReady() {
        for (int i = 0; i < bundleNames.size(); i++) {
            BreakInfo info = bundleStatusMap.get(bundleNames.get(i));
            if (info.downloadState != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Callers check that listener is non-null before they post these helpers to mainHandler.
     */
    private void notifyDownloadStart(long size) {
        listener.onDownloadStart(size);
    }

    private void notifyAllFinished() {
        listener.onAllFinished();
    }

    private void notifyProgress(long size1, long size2) {
        listener.onProgress(size1, size2);
    }

    private void notifyFailed() {
        listener.onFailed();
    }

    private void notifyItemSuccess() {
        listener.onItemSuccess();
    }

    /**
     * Unlike clearQueues, this also calls cancel on each response-pipeline group before emptying
     * the lists.
     */
    public void clearActive() {
        for (BundleGroup group : restoredGroups) {
            group.cancel();
        }
        activeQueue.clear();
        readyQueue.clear();
        restoredGroups.clear();
    }

    /**
     * Progress is forwarded only while the patch is in activeQueue, so late progress from a
     * completed or cancelled patch is dropped.
     */
    @Override
    public void onBundleProgress(PatchInfo info, long p1, long p2) {
        if (activeQueue.contains(info) && listener != null) {
            mainHandler.post(() -> notifyProgress(p1, p2));
        }
    }

    /**
     * Config-pipeline reset: calls clear (not cancel) on each group and empties the queues.
     * isDownloading is left unchanged.
     */
    public void cancelLoading() {
        ConfigFlags.isEnabledInConfig();
        for (int i = 0; i < bundleGroups.size(); i++) {
            BundleGroup group = bundleGroups.get(i);
            group.clear();
        }
        runningQueue.clear();
        waitingQueue.clear();
        bundleGroups.clear();
    }

    /**
     * Records state 1 for the bundle. On a later run shouldDownload then adds the partial file's
     * size to downloadedSize and downloads it again.
     */
    @Override
    public void onBundleStart(PatchInfo info, long size) {
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "onStartDownLoad: " + size;
        }
        if (activeQueue.contains(info)) {
            if (listener != null) {
                mainHandler.post(() -> notifyDownloadStart(size));
            }
            updateBundleStatus(info, 1);
        }
    }

    /**
     * Serializes each group through toString into a JSON array of strings, skipping empty results.
     * With no groups, or none that serialize, an empty string is stored, and restoreState treats
     * that as nothing saved.
     */
    public final void saveGroupState() {
        if (restoredGroups.size() <= 0) {
            MultiBundleCache.setLastCheckTask(appContext, "");
            return;
        }
        JSONArray bundleArray = new JSONArray();
        for (BundleGroup group : restoredGroups) {
            String state = group.toString();
            if (!TextUtils.isEmpty(state)) {
                bundleArray.put(state);
            }
        }
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  - -- - saveState: " + bundleArray.toString();
        }
        String savedState = bundleArray.length() > 0 ? bundleArray.toString() : "";
        MultiBundleCache.setLastCheckTask(appContext, savedState);
    }

    /**
     * Config pipeline: frees the single running slot and starts the next waiting patch.
     * onBundleFailed does the same, so one failed bundle does not stall the queue.
     */
    @Override
    public void onBundleSuccess(PatchInfo patchInfo) {
        if (ConfigFlags.isEnabledInConfig()) {
            String message = " onSuccessed: " + patchInfo.url;
        }
        if (runningQueue.contains(patchInfo)) {
            runningQueue.remove(patchInfo);
            dispatchWaiting();
        }
    }

    @Override
    public void onBundleFailed(PatchInfo patchInfo) {
        if (runningQueue.contains(patchInfo)) {
            runningQueue.remove(patchInfo);
            dispatchWaiting();
        }
    }

    /**
     * Deletes only plain files directly inside tmpDir; subdirectories stay. It returns quietly
     * when the directory is missing, is not a directory, cannot be listed or is empty.
     */
    public final void clearTmpDir() {
        File tmp = tmpDir;
        if (!tmp.exists()) {
            return;
        }
        if (!tmp.isDirectory()) {
            return;
        }
        File[] fileArr = tmp.listFiles();
        if (fileArr == null) {
            return;
        }
        if (fileArr.length <= 0) {
            return;
        }
        for (File file : fileArr) {
            if (file.isFile()) {
                FileUtils4.deleteFile(file);
            }
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The login cp state is written before the queue check, so even a cancel for a patch that is
     * not active records it. An active patch is marked -1 and put back at the head of readyQueue
     * so it is retried first. dispatchQueue is not called here, so nothing starts until another
     * call dispatches.
     */
    @Override
    public void onBundleCancelled(PatchInfo info) {
        MultiBundleCache.setLoginCpState(2, appContext, -1);
        if (activeQueue.contains(info)) {
            if (listener != null) {
                mainHandler.post(() -> notifyFailed());
            }
            updateBundleStatus(info, -1);
            activeQueue.remove(info);
            readyQueue.add(0, info);
        }
    }

    /**
     * Records state 2, so shouldDownload skips this bundle on a later run, then starts the next
     * ready patch or finishes the groups.
     */
    @Override
    public void onBundleComplete(PatchInfo info) {
        if (ConfigFlags.isEnabledInConfig()) {
            String message = " onSuccessed: " + info.url;
        }
        if (activeQueue.contains(info)) {
            if (listener != null) {
                mainHandler.post(() -> notifyItemSuccess());
            }
            updateBundleStatus(info, 2);
            activeQueue.remove(info);
            dispatchQueue();
        }
    }

    /**
     * Returns how many patches were queued in readyQueue before dispatch, and fills result. It
     * returns 0 for an empty or "null" response, a resumed or already-busy run, a response without
     * groups, and any JSON error.
     */
    public int applyPublishResponse(String publishResponse, boolean force, UpdateResult result) {
        this.forceReload = force;
        // An empty response also clears the cached one, so the next non-empty response is always
        // reparsed.
        if (TextUtils.isEmpty(publishResponse) || "null".equals(publishResponse)) {
            MultiBundleCache.setLastCheckResponse(appContext, "");
            AjxBundleManager.getInstance().handleDownloadResult(null, "1");
            return 0;
        }
        // Without force, a changed response discards the saved task. An identical one tries
        // restoreState, which returns true when already busy or when it resumed saved groups. If
        // nothing was saved, the method falls through and reparses.
        if (!forceReload) {
            String lastCached = MultiBundleCache.getLastCheckResponse(appContext);
            if (ConfigFlags.isEnabledInConfig()) {
                String message = " received the response: " + publishResponse + " , the old one: " + lastCached;
            }
            if (!publishResponse.equals(lastCached)) {
                MultiBundleCache.setLastCheckTask(appContext, "");
                clearQueues();
            } else if (restoreState()) {
                return 0;
            }
        }
        // Queues and the saved task are cleared again here because the restore attempt above may
        // have loaded nothing and left partial state.
        isLoading = true;
        clearQueues();
        MultiBundleCache.setLastCheckTask(appContext, "");
        try {
            JSONObject response = new JSONObject(publishResponse);
            if (response.has("publishOrderId")) {
                String order = response.optString("publishOrderId");
                publishOrderId = order;
            }
            if (!response.has("groups")) {
                isLoading = false;
                AjxBundleManager.getInstance().handleDownloadResult(null, "1");
                return 0;
            }
            String groupsJson = response.getString("groups");
            // bundleInfo is written to bundle_info.json only when shouldResetIdentity holds and
            // its "bundles" field is a non-empty array.
            if (ServiceConfig.INSTANCE.shouldResetIdentity() && response.has("bundleInfo") && !TextUtils.isEmpty(response.getString("bundleInfo")) && !TextUtils.isEmpty(groupsJson)) {
                String bundleInfo = response.getString("bundleInfo");
                JSONObject bundleInfoObj = new JSONObject(bundleInfo);
                String bundlesField = bundleInfoObj.getString("bundles");
                if (!TextUtils.isEmpty(bundlesField) && new JSONArray(bundlesField).length() > 0) {
                    String bundleContent = response.getString("bundleInfo");
                    String targetFile = AjxBundleManager.getInstance().getAjxBaseDir() + "/bundle_info.json";
                    AccountUtil.writeText(bundleContent, targetFile);
                }
            }
            if (TextUtils.isEmpty(groupsJson)) {
                isLoading = false;
                AjxBundleManager.getInstance().handleDownloadResult(null, "1");
                return 0;
            }
            JSONArray groupsArray = new JSONArray(groupsJson);
            int groupCount = groupsArray.length();
            if (groupCount <= 0) {
                isLoading = false;
                AjxBundleManager.getInstance().handleDownloadResult(null, "1");
                return 0;
            }
            for (int g = 0; g < groupCount; g++) {
                String groupJson = groupsArray.getString(g);
                if (!TextUtils.isEmpty(groupJson)) {
                    JSONObject groupObj = new JSONObject(groupJson);
                    if (groupObj.has("bundles")) {
                        String bundlesJson = groupObj.getString("bundles");
                        if (!TextUtils.isEmpty(bundlesJson)) {
                            totalSize = groupObj.optLong("totalSize");
                            JSONArray bundlesArray = new JSONArray(bundlesJson);
                            if (bundlesArray.length() > 0) {
                                // Only the first bundle of a group is parsed here. When it has
                                // type 1 and a path, the group's whole bundle list is saved as the
                                // diff version.
                                PatchInfo firstPatch = new PatchInfo(appContext, bundlesArray.getString(0), forceReload);
                                if (1 == firstPatch.type) {
                                    String path = firstPatch.getPath();
                                    if (!TextUtils.isEmpty(path)) {
                                        saveDiffVersion(bundlesJson);
                                    }
                                }
                            }
                            // The group is registered before any bundle is added, so a group whose
                            // bundles are all filtered out stays empty until onGroupsDone drops
                            // it.
                            BundleGroup bundleGroup = new BundleGroup();
                            restoredGroups.add(bundleGroup);
                            int bundleCount = bundlesArray.length();
                            // cacheDir, pendingCount and the bundleStatusMap filled by
                            // updateBundleList must all be ready before addBundleFromResponse,
                            // because shouldDownload reads each of them.
                            cacheDir = AjxBundleManager.getInstance().getAjxBaseDir();
                            pendingCount = bundleCount;
                            updateBundleList(bundlesArray);
                            for (int b = 0; b < bundleCount; b++) {
                                String bundleUrl = bundlesArray.getString(b);
                                addBundleFromResponse(bundleUrl, bundleGroup);
                            }
                            // Overwritten for each group, so it holds the last group's bundle
                            // count. For example, groups of 3 and 5 bundles leave 5.
                            result.count = bundleCount;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The response is not cached and nothing is dispatched. Groups parsed before the error
            // stay queued but are not started.
            isLoading = false;
            return 0;
        }
        result.totalSize = totalSize;
        // Cached only after a full parse, so only a fully parsed response can later match and
        // resume.
        MultiBundleCache.setLastCheckResponse(appContext, publishResponse);
        // Counted before dispatchQueue moves the first patch into activeQueue. If the count is 0,
        // dispatchQueue goes straight to onGroupsDone.
        int ready = readyQueue.size();
        dispatchQueue();
        return ready;
    }

    /**
     * Writes diff_version.json only when shouldResetIdentity holds and the list is non-empty.
     */
    public final void saveDiffVersion(String bundlesJson) {
        if (ServiceConfig.INSTANCE.shouldResetIdentity() && !TextUtils.isEmpty(bundlesJson)) {
            String baseDir = AjxBundleManager.getInstance().getBaseDirPath();
            String targetFile = baseDir + "/diff_version.json";
            AccountUtil.writeText(bundlesJson, targetFile);
        }
    }

    /**
     * Config-pipeline counterpart of addBundleFromResponse. The base version is recorded before
     * filtering, and the patch is queued and grouped only if it is valid and needed.
     */
    public final void addBundle(String url, BundleGroup group) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PatchInfo patchInfo = new PatchInfo(appContext, url, forceFetch);
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            MultiBundleCache.setBaseBundleVersion(appContext, patchInfo.bundleName);
        }
        AjxBundleManager.getInstance().updatePatchInfo(patchInfo);
        if (!patchInfo.isValid() || !isBundleNeeded(patchInfo)) {
            return;
        }
        waitingQueue.add(patchInfo);
        group.add(patchInfo);
    }

    /**
     * The scope comes from the patch, else from the manager's bundle info for its bundle, else it is
     * empty. Empty, "all" and any scope other than "web" count as needed.
     */
    public final boolean isBundleNeeded(PatchInfo info) {
        BundleInfo bundleInfo;
        // Example: a patch with no scope, whose manager entry has scope "WEB", is needed only when
        // forceFetch is true.
        String scope = !TextUtils.isEmpty(info.scope) ? info.scope : ((bundleInfo = AjxBundleManager.getInstance().getBundleInfo(info.bundleName)) != null ? bundleInfo.scope : "");
        if (TextUtils.isEmpty(scope)) {
            return true;
        }
        if ("all".equalsIgnoreCase(scope)) {
            return true;
        }
        // Web-only bundles are taken only when the fetch was forced.
        return !("web".equalsIgnoreCase(scope) && !forceFetch);
    }

    public boolean isBusy() {
        return isLoading;
    }

    public boolean isFetching() {
        return isDownloading;
    }

    /**
     * A new two-element array: downloaded bytes first, then the reused count.
     */
    public long[] getDownloadedSizes() {
        return new long[]{downloadedSize, reusedCount};
    }

    /**
     * Config-pipeline entry point. It mirrors applyPublishResponse but reports through
     * handleDiffInfo or sendDelayedMessage and returns nothing.
     */
    public void applyPublishConfig(String response, boolean force) {
        this.forceFetch = force;
        if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
            // An identical unforced response calls restoreFromCache, which also increments
            // attempt. When that resumed or was already busy, the "0" message is sent and parsing
            // is skipped.
            if (!forceFetch) {
                String last = NetworkUtil2.getSavedResponse(appContext);
                if (!response.equals(last)) {
                    attempt = 1;
                    NetworkUtil2.saveGroups(appContext, "");
                    cancelLoading();
                } else if (restoreFromCache()) {
                    AjxBundleManager.getInstance().sendDelayedMessage("0");
                    return;
                }
            }
            isDownloading = true;
            // Running downloads are cleared and leftover temp files deleted before parsing, so the
            // new run starts from an empty tmpDir.
            cancelLoading();
            clearTmpDir();
            NetworkUtil2.saveGroups(appContext, "");
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("publishOrderId")) {
                    publishOrderId = object.optString("publishOrderId");
                    lastPublishOrderId = publishOrderId;
                }
                if (!object.has("groups")) {
                    isDownloading = false;
                    AjxBundleManager.getInstance().handleDiffInfo(null);
                    return;
                }
                String groups = object.getString("groups");
                if (TextUtils.isEmpty(groups)) {
                    isDownloading = false;
                    AjxBundleManager.getInstance().handleDiffInfo(null);
                    return;
                }
                JSONArray array = new JSONArray(groups);
                int size = array.length();
                if (size <= 0) {
                    isDownloading = false;
                    AjxBundleManager.getInstance().handleDiffInfo(null);
                    return;
                }
                for (int i = 0; i < size; i++) {
                    String element = array.getString(i);
                    if (!TextUtils.isEmpty(element)) {
                        JSONObject elemObj = new JSONObject(element);
                        if (elemObj.has("bundles")) {
                            String bundleList = elemObj.getString("bundles");
                            if (!TextUtils.isEmpty(bundleList)) {
                                JSONArray bundleArray = new JSONArray(bundleList);
                                if (bundleArray.length() > 0) {
                                    // Unlike the response pipeline, any non-empty bundle list is
                                    // saved as the diff version, without checking the first
                                    // patch's type.
                                    saveDiffVersion(bundleList);
                                }
                                BundleGroup group = new BundleGroup();
                                bundleGroups.add(group);
                                int count = bundleArray.length();
                                for (int j = 0; j < count; j++) {
                                    String item = bundleArray.getString(j);
                                    addBundle(item, group);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Neither the response nor the groups are saved, and dispatchWaiting is not
                // called, so groups parsed before the error are not started.
                isDownloading = false;
                AjxBundleManager.getInstance().sendDelayedMessage("0");
                return;
            }
            // Saved so an identical later response resumes from the saved groups instead of
            // reparsing.
            NetworkUtil2.saveResponse(appContext, response);
            dispatchWaiting();
            return;
        }
        NetworkUtil2.saveResponse(appContext, "");
        AjxBundleManager.getInstance().handleDiffInfo(null);
    }

    /**
     * Acts only while the response pipeline is busy. Each group is cancelled and the unfinished
     * groups saved for restoreState; isLoading stays true.
     */
    public void pauseAll() {
        ConfigFlags.isEnabledInConfig();
        if (isBusy()) {
            for (int i = 0; i < restoredGroups.size(); i++) {
                BundleGroup group = restoredGroups.get(i);
                group.cancel();
            }
            saveGroupState();
        }
    }

    /**
     * Runs when readyQueue and activeQueue are both empty. Groups that are finished hand over
     * their patches and are removed, empty groups are removed, and unfinished ones are kept and
     * saved. For example, A finished with two items, B empty and C unfinished gives two patches,
     * removes A and B, and saves C.
     */
    public final void onGroupsDone() {
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  onDownloadFinished , begin to append: " + isLoading;
        }
        // Without isLoading, a drained queue has no run to finish, so the cached response and task
        // are left untouched.
        if (!isLoading) {
            return;
        }
        boolean allDone = true;
        for (BundleGroup group : restoredGroups) {
            if (!group.isAllDone()) {
                allDone = false;
            }
        }
        List<PatchInfo> patchList = new ArrayList<>();
        List<BundleGroup> removeList = new ArrayList<>();
        for (BundleGroup group : restoredGroups) {
            if (group.items.size() <= 0) {
                removeList.add(group);
            } else if (group.isFinished()) {
                patchList.addAll(group.items);
                removeList.add(group);
            } else {
                allDone = false;
            }
        }
        for (BundleGroup group : removeList) {
            restoredGroups.remove(group);
        }
        // Cached response and task are cleared only when every group is both done and finished;
        // otherwise the remaining groups are saved for resuming.
        if (allDone) {
            MultiBundleCache.setLastCheckResponse(appContext, "");
            MultiBundleCache.setLastCheckTask(appContext, "");
        } else {
            saveGroupState();
        }
        MultiBundleCache.setLoginCpState(1, appContext, 1);
        // Called even with an empty patch list, so the bundle manager always receives an
        // end-of-run result.
        AjxBundleManager.getInstance().handleDownloadResult(patchList, "1");
        if (listener != null) {
            mainHandler.post(() -> notifyAllFinished());
        }
        isLoading = false;
    }

    /**
     * Parses a JSON array of serialized patches and skips entries that PatchInfo.parse rejects or
     * that are invalid. It returns null on empty data, bad JSON or no valid patches, and callers
     * then drop the group.
     */
    public final BundleGroup parseBundleGroup(String data) {
        if (ConfigFlags.isEnabledInConfig()) {
            String message = " BundleGroup generateFromString: " + data;
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();
            List<PatchInfo> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String element = array.getString(i);
                PatchInfo info = PatchInfo.parse(appContext, element);
                if (info != null && info.isValid()) {
                    items.add(info);
                }
            }
            if (items.size() <= 0) {
                return null;
            }
            BundleGroup group = new BundleGroup();
            group.items = items;
            return group;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Synchronized on the manager, as is dispatchWaiting. A patch starts only while activeQueue is
     * empty, so the response pipeline downloads one patch at a time.
     */
    public synchronized void dispatchQueue() {
        while (readyQueue.size() > 0 && activeQueue.size() < 1) {
            PatchInfo info = readyQueue.remove(0);
            activeQueue.add(info);
            info.startDownload(this);
        }
        // The order id is logged at most once because it is cleared right after. onGroupsDone does
        // nothing unless isLoading is set.
        if (readyQueue.size() <= 0 && activeQueue.size() <= 0) {
            if (!TextUtils.isEmpty(publishOrderId)) {
                JSONObject statObj = new JSONObject();
                try {
                    statObj.put("publishOrderId", publishOrderId);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                publishOrderId = "";
                AjxLogger.logEvent("ajxHotUpdate", statObj.toString());
            }
            onGroupsDone();
        }
    }

    /**
     * Returns false only when nothing was saved. When busy, it returns true without touching the
     * queues. Saved data that parses to no groups still returns true: dispatchQueue then finds
     * both queues empty and finishes at once.
     */
    public boolean restoreState() {
        forceReload = false;
        ConfigFlags.isEnabledInConfig();
        if (isBusy()) {
            return true;
        }
        restoredGroups.clear();
        activeQueue.clear();
        readyQueue.clear();
        String saved = MultiBundleCache.getLastCheckTask(appContext);
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  ^ ^restore: " + saved;
        }
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(saved);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                String elem = array.getString(i);
                BundleGroup group = parseBundleGroup(elem);
                if (group != null) {
                    restoredGroups.add(group);
                }
            }
        } catch (JSONException e) {
        }
        for (BundleGroup group : restoredGroups) {
            readyQueue.addAll(group.items);
        }
        isLoading = true;
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  ^ ^restore begin: " + waitingQueue.size();
        }
        // Cleared once loaded. Only saveGroupState writes it again, from pauseAll or from
        // onGroupsDone when groups remain unfinished.
        MultiBundleCache.setLastCheckTask(appContext, "");
        dispatchQueue();
        return true;
    }

    public final synchronized void dispatchWaiting() {
        // Drain the download queue: keep picking tasks and kicking them off until
        // running slots are full.
        while (waitingQueue.size() > 0 && runningQueue.size() < 1) {
            PatchInfo task = waitingQueue.remove(0);
            runningQueue.add(task);
            task.startTask(this);
        }
        if (waitingQueue.size() <= 0 && runningQueue.size() <= 0) {
            // Everything completed - report the dispatch finished event.
            if (!TextUtils.isEmpty(publishOrderId)) {
                JSONObject statObj = new JSONObject();
                try {
                    statObj.put("publishOrderId", publishOrderId);
                    // attempt is 1 for a freshly parsed response and grows with each resume
                    // through restoreFromCache.
                    statObj.put("time", attempt);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                publishOrderId = "";
                AjxLogger.logEvent("ajxHotUpdate", statObj.toString());
                if (AjxCloudConfig.isPublishStatEnabled()) {
                    StatHelper.logStat("ajx_publish", "res_ready", statObj);
                }
                attempt = 1;
            }
            // Patch lists are cleared before finishGroups hands the finished patches over.
            AjxBundleManager.getInstance().clearPatchLists();
            finishGroups();
        }
    }

    /**
     * Same grouping logic as onGroupsDone for bundleGroups, persisted through NetworkUtil2. The
     * result goes to handleDownloadResult with "2" when shouldResetIdentity holds, otherwise to
     * handleDiffInfo.
     */
    public final void finishGroups() {
        if (!isDownloading) {
            return;
        }
        boolean allDone = true;
        for (BundleGroup group : bundleGroups) {
            if (!group.isAllDone()) {
                allDone = false;
            }
        }
        List<PatchInfo> tasks = new ArrayList<>();
        List<BundleGroup> removeList = new ArrayList<>();
        for (BundleGroup group : bundleGroups) {
            if (group.items.size() <= 0) {
                removeList.add(group);
            } else if (group.isFinished()) {
                tasks.addAll(group.items);
                removeList.add(group);
            } else {
                allDone = false;
            }
        }
        for (BundleGroup group : removeList) {
            bundleGroups.remove(group);
        }
        if (allDone) {
            NetworkUtil2.saveResponse(appContext, "");
            NetworkUtil2.saveGroups(appContext, "");
        } else {
            saveGroupsState();
        }
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            AjxBundleManager.getInstance().handleDownloadResult(tasks, "2");
            Object service = ServiceLocator2.getService(LogService.class);
            ((LogService) service).logInfo("oneAPP", "oneAPP", "onDownloadFinished: " + allDone + " listSize: " + tasks.size());
        } else {
            AjxBundleManager.getInstance().handleDiffInfo(tasks);
        }
        isDownloading = false;
    }

    /**
     * Same as saveGroupState, but stores bundleGroups through NetworkUtil2.
     */
    public final void saveGroupsState() {
        if (bundleGroups.size() <= 0) {
            NetworkUtil2.saveGroups(appContext, "");
            return;
        }
        JSONArray bundleArray = new JSONArray();
        for (BundleGroup group : bundleGroups) {
            String state = group.toString();
            if (!TextUtils.isEmpty(state)) {
                bundleArray.put(state);
            }
        }
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  - -- - saveState: " + bundleArray.toString();
        }
        String savedState = bundleArray.length() > 0 ? bundleArray.toString() : "";
        NetworkUtil2.saveGroups(appContext, savedState);
    }

    /**
     * Response-pipeline bundle entry. The base version is recorded for every URL. A downloadable,
     * needed patch joins the group and is queued only if shouldDownload agrees; otherwise its
     * status becomes 4. For example, a needed bundle already in state 2 is grouped with status 4
     * and not queued.
     */
    public final void addBundleFromResponse(String url, BundleGroup group) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PatchInfo info = new PatchInfo(appContext, url, forceReload);
        String bundleKey = info.bundleName;
        MultiBundleCache.setBaseBundleVersion(appContext, bundleKey);
        AjxBundleManager.getInstance().updatePatchCheckInterval(info);
        if (info.isDownloadable() && isBundleNeeded(info)) {
            group.add(info);
        }
        boolean notReady = true;
        if (info.isDownloadable() && isBundleNeeded(info)) {
            notReady = !shouldDownload(info);
        }
        if (notReady) {
            info.status = 4;
        } else {
            readyQueue.add(info);
        }
    }

    /**
     * No record means download. State 1 adds the partial file's size and downloads. State 2
     * normally skips, but when cacheDir is set, all bundles are complete and this name is missing
     * from cacheDir, it is fetched again. Example: totalSize 1000, size 200, pendingCount 3 gives
     * pendingCount 2, reusedCount 2, downloadedSize 800.
     */
    public final boolean shouldDownload(PatchInfo info) {
        BreakInfo breakInfo = bundleStatusMap.get(info.bundleName);
        if (breakInfo == null) {
            return true;
        }
        boolean needDownload = true;
        if (breakInfo.downloadState == 2) {
            if (!AccountUtil.isBlank(cacheDir) && allBundlesReady()) {
                if (!AccountUtil.readBundleNames(cacheDir).contains(info.bundleName)) {
                    pendingCount = pendingCount - 1;
                    reusedCount = pendingCount;
                    downloadedSize = totalSize - info.size;
                    return true;
                }
            } else {
                // Reached for a completed bundle when cacheDir is blank or some bundles are
                // incomplete. It counts as reused and is skipped.
                addReusedBytes(info.size);
            }
        } else if (breakInfo.downloadState == 1) {
            File tmp = new File(cpTmpDir, breakInfo.fileName);
            if (tmp.exists()) {
                long fileSize = tmp.length();
                downloadedSize = downloadedSize + fileSize;
            }
        }
        if (breakInfo.downloadState == 2) {
            needDownload = false;
        }
        return needDownload;
    }

    /**
     * Saved records are loaded only while bundleNames is empty, so state already in memory wins.
     * The list is rebuilt when nothing was saved, the count differs or a name is new. For example,
     * three saved names against four bundles resets the counters and all states.
     */
    public final void updateBundleList(JSONArray bundleArray) throws JSONException {
        String eid = ServiceConfig.INSTANCE.getYyEid();
        BreakInfo tracker = new BreakInfo();
        String saved = MultiBundleCache.getBaseBundleBreakInfo(appContext, eid);
        if (!TextUtils.isEmpty(saved) && bundleNames.isEmpty()) {
            tracker.parseJsonArray(saved, bundleStatusMap, bundleNames);
        }
        int count = bundleArray.length();
        boolean shouldInit = false;
        if (count > 0) {
            // An empty bundle array never triggers a rebuild, so the existing records stay.
            if (TextUtils.isEmpty(saved) || bundleNames.size() != count || bundleListChanged(bundleArray)) {
                shouldInit = true;
            }
        }
        if (shouldInit) {
            downloadedSize = 0;
            reusedCount = 0;
            bundleNames.clear();
            bundleStatusMap.clear();
            MultiBundleCache.setBaseBundleBreakInfo(appContext, eid, "");
            for (int i = 0; i < count; i++) {
                String entry = bundleArray.getString(i);
                tracker.addFromJson(entry, bundleStatusMap, bundleNames);
            }
            String jsonArr = tracker.toJsonArray(bundleStatusMap);
            MultiBundleCache.setBaseBundleBreakInfo(appContext, eid, jsonArr);
        }
    }

    /**
     * Checks only that each entry's fileName is already in bundleNames. Together with the caller's
     * size check, this detects a changed list. A JSON error is logged and reported as unchanged.
     */
    public final boolean bundleListChanged(JSONArray bundleArray) {
        try {
            for (int i = 0; i < bundleArray.length(); i++) {
                String path = bundleArray.getString(i);
                BreakInfo temp = new BreakInfo(path);
                if (!bundleNames.contains(temp.fileName)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    /**
     * Empties the response-pipeline lists without cancelling groups, unlike clearActive.
     */
    public void clearQueues() {
        ConfigFlags.isEnabledInConfig();
        activeQueue.clear();
        readyQueue.clear();
        restoredGroups.clear();
    }

    /**
     * Does nothing for a bundle without a record. Otherwise the whole map is persisted, so the
     * stored states always match memory.
     */
    public final void updateBundleStatus(PatchInfo patchInfo, int status) {
        BreakInfo breakInfo = bundleStatusMap.get(patchInfo.bundleName);
        if (breakInfo != null) {
            breakInfo.downloadState = status;
            String jsonArr = breakInfo.toJsonArray(bundleStatusMap);
            String eid = ServiceConfig.INSTANCE.getYyEid();
            MultiBundleCache.setBaseBundleBreakInfo(appContext, eid, jsonArr);
        }
    }

    /**
     * One more reused bundle, and its size counts as already downloaded.
     */
    public final void addReusedBytes(long size) {
        reusedCount++;
        downloadedSize = downloadedSize + size;
    }

    /**
     * Config-pipeline counterpart of pauseAll: cancels the groups and saves the unfinished ones
     * while fetching.
     */
    public void saveAll() {
        ConfigFlags.isEnabledInConfig();
        if (isFetching()) {
            for (BundleGroup group : bundleGroups) {
                group.cancel();
            }
            saveGroupsState();
        }
    }

    public boolean restoreFromCache() {
        forceFetch = false;
        // Incremented before the busy check, so every call counts as an attempt, including ones
        // that resume nothing.
        attempt = attempt + 1;
        ConfigFlags.isEnabledInConfig();
        if (isFetching()) {
            return true;
        }
        bundleGroups.clear();
        waitingQueue.clear();
        runningQueue.clear();
        String saved = NetworkUtil2.getSavedGroups(appContext);
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  ^ ^restore: " + saved;
        }
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(saved);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                String entry = array.getString(i);
                BundleGroup group = parseBundleGroup(entry);
                if (group != null) {
                    bundleGroups.add(group);
                }
            }
        } catch (JSONException e) {
        }
        for (BundleGroup group : bundleGroups) {
            waitingQueue.addAll(group.items);
        }
        // Set even when no group parsed, so dispatchWaiting can finish the empty run through
        // finishGroups.
        isDownloading = true;
        if (ConfigFlags.isEnabledInConfig()) {
            String message = "  ^ ^restore begin: " + waitingQueue.size();
        }
        NetworkUtil2.saveGroups(appContext, "");
        dispatchWaiting();
        return true;
    }

    /**
     * Overrides the busy flag that restoreState, pauseAll and onGroupsDone all read.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    /**
     * Only response-pipeline callbacks and onGroupsDone call these methods, each posted to the
     * main thread.
     */
    public interface UpdateListener {

        void onItemSuccess();

        void onProgress(long done, long total);

        void onDownloadStart(long total);

        void onFailed();

        void onAllFinished();
    }
}
