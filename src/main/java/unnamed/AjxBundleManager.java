/*
 * Keeps the list of AJX bundles and their patch state, and drives hot updates for them. There are
 * two parallel stores. One is bundleNames with bundleInfoMap, saved through NetworkUtil2. The
 * other is tmpBundleNames with localHolder, saved through MultiBundleCache, and it is chosen
 * whenever ServiceConfig.shouldResetIdentity() is true. Each store is seeded from a
 * bundle_info.json (an asset or a file under the per-eid ajxbase directory) and merged with what
 * was saved before. A handshake body reports each bundle's current and base version. Download
 * callbacks write patches back into the store and persist it. loadAjx then hands the serialized
 * bundle info to Ajx.changeBaseAjx. init must run first, because almost every method reads
 * context, the directories or the two updaters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.utils.io.FileUtil;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through SingletonHolder. Its mutable state is public and shared by network callbacks and
 * UI calls. Only sendStateMessage and setWebBridge synchronize, and they use lock.
 */
public class AjxBundleManager {

    /**
     * Set to true in checkAndUpdate while the request body is being built, and cleared again
     * before the handshake is dispatched. Both the throttled branch and the request branch read
     * it.
     */
    public boolean checkingUpdate = false;
    /**
     * cancelAndStop, cancelWebLoading, cancelLoading and resetState all cancel this task if it is
     * not already cancelled. Only cancelAndStop and resetState also drop the reference.
     */
    public DownloadTask currentTask;

    /**
     * Taken from the "engineVersion" key of whichever bundle_info.json was last parsed. The
     * request builders fill it lazily when it is still empty.
     */
    public String engineVersion;

    /**
     * The handler is created with the manager, so it is bound to the Looper of the thread that
     * constructs the manager. That thread must have a Looper.
     */
    public DownloadStateHandler messageHandler = new DownloadStateHandler(this);

    /**
     * Turns each delayed message from sendDelayedMessage into a "download_patch_state" module
     * message for AJX. The message's obj string becomes "type", and the current static
     * downloadedBundleInfo becomes "downloadVersion".
     */
    public static class DownloadStateHandler extends Handler {
        public DownloadStateHandler(AjxBundleManager manager) {
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            try {
                JSONObject stateMessage = new JSONObject();
                // obj must be non-null. sendDelayedMessage always sets it to a string.
                stateMessage.put("type", message.obj.toString());
                stateMessage.put("downloadVersion", AjxBundleManager.getDownloadVersion());
                // "2" is the state that handleDownloadResult and handleDiffInfo send after they
                // record patches. Only that state gets the extra effect log line.
                if(TextUtils.equals("2",message.obj.toString())){
                    AjxLogger.log("ajx_effect", "资源下载完成状态已同步ajx: " + message.obj.toString());
                }
                // A JSONException while building the payload is only logged, and nothing is posted
                // for that message.
                Ajx.getInstance().postModuleMessageToAjx("download_patch_state", stateMessage.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    /**
     * Static "name:version;" list of the patches from the last recorded download, for example
     * "a:3;b:7;". It is read back through getDownloadVersion when a state message is sent.
     */
    public static String downloadedBundleInfo = "";

    /**
     * Directory under getFilesDir named by getDiffDirName. getFilesDirPath recomputes it, so it
     * follows ServiceConfig changes made after init.
     */
    public File baseDir;

    /**
     * baseUpdater serves the regular checkAndUpdate flow. diffUpdater serves the handshake flows
     * in checkWebUpdate, handleUpdateResponse and checkUpdateFromServer.
     */
    public HotUpdateManager baseUpdater;
    public HotUpdateManager diffUpdater;

    /**
     * clearDiffTmpDir empties diffTmpDir. deleteDiffFiles empties cpDiffTmpDir. Which one runs
     * depends on the shouldResetIdentity mode.
     */
    public File diffTmpDir;
    public File cpDiffTmpDir;

    public Context context;

    /**
     * Parallel lists: patchGroups.get(i) holds the patches that belong to patchNames.get(i).
     * applyPatches walks both by the same index and then clears them.
     */
    public List<String> patchNames = new ArrayList<>();
    public List<List<PatchInfo>> patchGroups = new ArrayList<>();

    /**
     * One-shot listener. The download handlers call it once and then null it. Both cancel methods
     * also null it, so a late result does not reach it.
     */
    public ResultCallback resultCallback = null;


    /**
     * Holder idiom. INSTANCE is built when the holder class is first initialized, on the first
     * getInstance call, and the JVM makes that initialization thread-safe.
     */
    public static class SingletonHolder {
        public static final AjxBundleManager INSTANCE = new AjxBundleManager();

        public static AjxBundleManager getInstance() {
            return INSTANCE;
        }
    }

    public static AjxBundleManager getInstance() {
        return AjxBundleManager.SingletonHolder.getInstance();
    }

    /**
     * Must run before any other method. It fixes context, the diff base directory, the two cache
     * temp directories and a fresh pair of HotUpdateManagers. The baseDir name depends on
     * ServiceConfig at the moment of the call.
     */
    public void init(Context ctx) {
        context = ctx;
        baseDir = new File(ctx.getFilesDir(), getDiffDirName());
        diffTmpDir = new File(ctx.getCacheDir(), "ajx_diff_tmp");
        cpDiffTmpDir = new File(ctx.getCacheDir(), "ajx_cp_diff_tmp");
        baseUpdater = new HotUpdateManager(ctx);
        diffUpdater = new HotUpdateManager(ctx);
    }

    /**
     * Replaces the "ajx_file_base" asset prefix used for bundle_info.json, for the engine path in
     * loadAjx and in getBundlePath. A non-null value also lets CacheChecker.hasCustomCache trigger
     * resetAndReload in prepareBundles.
     */
    public void setCustomBaseDir(String dir) {
        customBaseDir = dir;
    }

    /**
     * Loads the regular store once. Setting isLoading first stops checkAndUpdate and
     * checkWebUpdate from loading it again.
     */
    public final void initBundles() {
        isLoading = true;
        // Nothing usable was saved. Caches and all four NetworkUtil2 entries are wiped, so stale
        // check results cannot point at deleted files, and the store is rebuilt from
        // bundle_info.json.
        if (!restoreBundleInfo()) {
            clearCacheDirs();
            NetworkUtil2.setBundleNames(context, "");
            NetworkUtil2.setBundleInfo(context, "");
            NetworkUtil2.setCheckResult(context, "");
            NetworkUtil2.setCheckResponse(context, "");
            loadBundleInfo(context, ServiceConfig.INSTANCE.shouldResetIdentity());
        }
        // In reset mode the entries of the regular store are also re-pointed at the current
        // baseDir.
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            updateBundleBaseDirs();
        }
    }

    /**
     * Fills one of the two stores from saved preferences, chosen by the mode. It returns true only
     * when at least one non-empty name was read and the parsed info map has at least one entry.
     * Names are appended to the existing list and it is not cleared first.
     */
    public final boolean restoreBundleInfo() {
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            String bundleNamesStr = MultiBundleCache.getBundleNames(context);
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "read the bundle names from sp: " + bundleNamesStr;
            }
            if (TextUtils.isEmpty(bundleNamesStr)) {
                return false;
            }
            // Names are ';'-joined. For example "a;;b" gives "a", "" and "b", and the empty piece
            // is skipped below.
            String[] names = bundleNamesStr.split(";");
            if (names.length <= 0) {
                return false;
            }
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    tmpBundleNames.add(name);
                }
            }
            if (tmpBundleNames.isEmpty()) {
                return false;
            }
            String bundleInfo = MultiBundleCache.getBundleInfo(context);
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "read the bundle INFO from sp: " + bundleInfo;
            }
            if (TextUtils.isEmpty(bundleInfo)) {
                return false;
            }
            // parseInto fills the map in place. The size check means a saved info string that
            // parses to nothing counts as a failed restore.
            BundleInfo.parseInto(bundleInfo, localHolder);
            return localHolder.size() > 0;
        } else {
            // The regular-mode branch follows the same steps as the branch above, but reads
            // NetworkUtil2 and fills bundleNames and bundleInfoMap.
            String bundleNamesStr = NetworkUtil2.getBundleNames(context);
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "read the bundle names from sp: " + bundleNamesStr;
            }
            if (TextUtils.isEmpty(bundleNamesStr)) {
                return false;
            }
            String[] names = bundleNamesStr.split(";");
            if (names.length <= 0) {
                return false;
            }
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    bundleNames.add(name);
                }
            }
            if (bundleNames.isEmpty()) {
                return false;
            }
            String bundleInfo = NetworkUtil2.getBundleInfo(context);
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "read the bundle INFO from sp: " + bundleInfo;
            }
            if (TextUtils.isEmpty(bundleInfo)) {
                return false;
            }
            BundleInfo.parseInto(bundleInfo, bundleInfoMap);
            return bundleInfoMap.size() > 0;
        }
    }

    /**
     * Walks bundleNames and skips names without an entry. Each entry that exists has its directory
     * refreshed against baseDir.
     */
    public final void updateBundleBaseDirs() {
        for (String name : bundleNames) {
            BundleInfo bundleInfo = bundleInfoMap.get(name);
            if (bundleInfo != null) {
                bundleInfo.refreshDir(baseDir.getAbsolutePath());
            }
        }
    }

    /**
     * Merges bundle_info.json into the reset-mode store. Every bundle listed in the JSON gets a
     * fresh entry with lastCheckTime 0. Previously saved names that the JSON no longer lists are
     * kept unless they are stale. The result replaces tmpBundleNames and localHolder and is
     * persisted.
     */
    public final void loadBundleInfoFromAsset(Context ctx) {

        String bundleInfo;
        // The source is chosen by MultiBundleCache login state 6. When it is 1, the file under the
        // eid's ajxbase directory is used; otherwise the asset under customBaseDir or
        // "ajx_file_base" is used. A missing source returns before anything changes.
        if (MultiBundleCache.getLoginCpState(6, context) == 1) {
            bundleInfo = AccountUtil.readFileText(getAjxBaseDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(bundleInfo)) {
                return;
            }
        } else {
            String shellPath = (this.customBaseDir == null ? "ajx_file_base" : this.customBaseDir) + "/bundle_info.json";
            byte[] infoData = readAssetBytes(ctx, shellPath);
            if (infoData == null) {
                return;
            }
            // Decodes with the platform default charset.
            bundleInfo = new String(infoData);
        }
        if (ConfigFlags.isEnabledInConfig()) {
            String msg = "mergeBundleName - read the bundle_info.json from asset: " + bundleInfo;
        }
        HashMap<String, BundleInfo> mHolder = new HashMap<>();

        List<String> bundleNamesList = new ArrayList<>();

        // Any early return inside this try skips the merge and the persist below. A JSONException
        // only stops parsing, and the entries gathered so far are still merged.
        try {
            JSONObject object = new JSONObject(bundleInfo);
            if (object.has("engineVersion")) {
                engineVersion = object.getString("engineVersion");
            }

            // The "bundles" value is read as a string and then parsed again. Each element is also
            // read as a string and parsed as an object. An element without name or fileName is
            // skipped.
            if (!object.has("bundles")) {
                return;
            }
            String bundlesStr = object.getString("bundles");
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "mergeBundleName - read the bundle_info.json from asset - bundles: " + bundlesStr;
            }
            if (TextUtils.isEmpty(bundlesStr)) {
                return;
            }
            JSONArray bundlesArray = new JSONArray(bundlesStr);
            int count = bundlesArray.length();
            if (count <= 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                String val = bundlesArray.getString(i);
                if (ConfigFlags.isEnabledInConfig()) {
                    String msg = "  i: " + i + " the value: " + val;
                }
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                JSONObject item = new JSONObject(val);
                if (!item.has("name") || !item.has("fileName")) {
                    continue;
                }
                String name = item.getString("name");
                String fileName = item.getString("fileName");
                // Entries without "env" default to "all".
                String env = item.has("env") ? item.getString("env") : "all";
                // The interval falls back in this order: the JSON value, then the previous
                // localHolder entry, then -1. A negative interval makes shouldCheckBundle skip the
                // bundle.
                long interval = -1;
                if (item.has("checkInterval")) {
                    interval = item.getLong("checkInterval");
                } else {
                    BundleInfo exist = localHolder.get(name);
                    if (exist != null) {
                        interval = exist.checkInterval;
                    }
                }
                // Only entries with a non-empty name and fileName reach the new list.
                // lastCheckTime 0 makes them due for a check at once.
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(name)) {
                    bundleNamesList.add(name);
                    BundleInfo info = new BundleInfo(name, fileName, env);
                    info.checkInterval = interval;
                    info.lastCheckTime = 0L;
                    mHolder.put(info.name, info);
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        // Reconciles saved names against the new list. A name the JSON still lists only has its
        // old object re-pointed at baseDir, and the fresh entry wins. A stale one is dropped. Any
        // other is carried over with lastCheckTime reset to 0. For example, JSON [a,b] with saved
        // [a,c] where c is not stale gives [a,b,c].
        for (String name : tmpBundleNames) {
            BundleInfo existing = localHolder.get(name);
            if (existing == null) {
                continue;
            }
            if (bundleNamesList.contains(name)) {
                existing.setBaseDir(baseDir.getAbsolutePath());
            } else if (existing.isStale()) {
                existing.setBaseDir(baseDir.getAbsolutePath());
            } else {
                bundleNamesList.add(name);
                mHolder.put(name, existing);
                existing.lastCheckTime = 0L;
            }
        }
        // The old list is cleared before the field is swapped to the new list, so nothing else
        // still holds the previous contents.
        tmpBundleNames.clear();
        tmpBundleNames = bundleNamesList;
        localHolder = mHolder;
        MultiBundleCache.setUpdateEngineVersion(ctx, engineVersion);
        persistBundles();
    }

    /**
     * In reset mode it defers to persistBundles. Otherwise it saves the ';'-joined names that have
     * an entry in bundleInfoMap, and serializes the info over the full bundleNames list.
     */
    public final void saveBundleNamesToSp() {
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            persistBundles();
        } else {
            StringBuilder namesSb = new StringBuilder();

            for (String name : bundleNames) {
                BundleInfo bi = bundleInfoMap.get(name);
                if (bi == null) {
                    continue;
                }
                if (namesSb.length() <= 0) {
                    namesSb.append(name);
                } else {
                    namesSb.append(";").append(name);
                }
            }

            String namesVal = namesSb.toString().trim();
            NetworkUtil2.setBundleNames(context, namesVal);

            String infoVal = BundleInfo.serialize(bundleNames, bundleInfoMap);
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = " saveToSP : " + infoVal;
            }
            NetworkUtil2.setBundleInfo(context, infoVal);
        }
    }

    /**
     * Same as the reset-mode branch of restoreBundleInfo, but it always reads MultiBundleCache
     * whatever the mode is. initOnStart and prepareBundles use it.
     */
    public final boolean loadBundleNamesFromSp() {
        String bundleNamesStr = MultiBundleCache.getBundleNames(context);
        if (ConfigFlags.isEnabledInConfig()) {
            String msg = "read the bundle names from sp: " + bundleNamesStr;
        }
        if (TextUtils.isEmpty(bundleNamesStr)) {
            return false;
        }
        String[] names = bundleNamesStr.split(";");
        if (names.length <= 0) {
            return false;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                tmpBundleNames.add(name);
            }
        }
        if (tmpBundleNames.isEmpty()) {
            return false;
        }
        String bundleInfo = MultiBundleCache.getBundleInfo(context);
        if (ConfigFlags.isEnabledInConfig()) {
            String msg = "read the bundle INFO from sp: " + bundleInfo;
        }
        if (TextUtils.isEmpty(bundleInfo)) {
            return false;
        }
        BundleInfo.parseInto(bundleInfo, localHolder);
        return localHolder.size() > 0;
    }

    /**
     * Fresh load without merging. Valid entries from bundle_info.json are appended to the store
     * the mode selects, the names, info and engine version are saved, and the serialized info is
     * returned. It returns null when the source, the "bundles" key or its entries are missing.
     * isYydj reads the ajxbase file instead of the asset.
     */
    public final String loadBundleInfo(Context ctx, boolean isYydj) {
        String bundleInfoVal;
        if (isYydj) {
            bundleInfoVal = AccountUtil.readFileText(getAjxBaseDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(bundleInfoVal)) {
                return null;
            }
        } else {
            String basePath = (this.customBaseDir == null ? "ajx_file_base" : this.customBaseDir) + "/bundle_info.json";
            byte[] rawData = readAssetBytes(ctx, basePath);
            if (rawData == null) {
                return null;
            }
            bundleInfoVal = new String(rawData);
        }
        // Accumulates the ';'-joined names of the valid entries in JSON order, for the names
        // preference.
        StringBuilder namesPrinter = new StringBuilder();
        try {
            JSONObject object = new JSONObject(bundleInfoVal);
            if (object.has("engineVersion")) {
                engineVersion = object.getString("engineVersion");
            }

            if (!object.has("bundles")) {
                return null;
            }
            String bundlesStr = object.getString("bundles");
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "read the bundle_info.json from asset - bundles: " + bundlesStr;
            }
            if (TextUtils.isEmpty(bundlesStr)) {
                return null;
            }
            JSONArray arr = new JSONArray(bundlesStr);
            int count = arr.length();
            if (count <= 0) {
                return null;
            }
            for (int i = 0; i < count; i++) {
                String val = arr.getString(i);
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                JSONObject item = new JSONObject(val);
                if (!item.has("name") || !item.has("fileName")) {
                    continue;
                }
                String name = item.getString("name");
                String fileName = item.getString("fileName");
                String env = item.has("env") ? item.getString("env") : "all";
                // Unlike the merge methods, there is no earlier entry to borrow from, so a missing
                // checkInterval stays -1.
                long interval = -1;
                if (item.has("checkInterval")) {
                    interval = item.getLong("checkInterval");
                }
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(name)) {
                    if (namesPrinter.length() <= 0) {
                        namesPrinter.append(name);
                    } else {
                        namesPrinter.append(";").append(name);
                    }

                    // The mode decides which store receives each entry. The same map then stores
                    // the BundleInfo.
                    if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
                        tmpBundleNames.add(name);
                    } else {
                        bundleNames.add(name);
                    }
                    BundleInfo info = new BundleInfo(name, fileName, env);
                    info.checkInterval = interval;
                    info.lastCheckTime = 0L;
                    if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
                        localHolder.put(info.name, info);
                    } else {
                        bundleInfoMap.put(info.name, info);
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        // The names preference is written only when at least one valid entry was found. Otherwise
        // the earlier value stays.
        if (namesPrinter.length() > 0) {
            String namesOut = namesPrinter.toString().trim();
            if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
                MultiBundleCache.setBundleNames(ctx, namesOut);
            } else {
                NetworkUtil2.setBundleNames(ctx, namesOut);
            }
        }
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            // Unbound and not isYydj: a shell bundle info saved earlier through
            // saveBundleInfo(true, ...) takes priority when it is non-empty and valid. The store
            // is then rebuilt from it and the names come from the map's keys, so they follow
            // HashMap order, not the JSON order.
            if (ServiceConfig.INSTANCE.isUnbound() && !isYydj) {
                bundleInfoVal = MultiBundleCache.getShellBundleInfo(ctx);
                boolean isValid = AccountUtil.isBundleInfoValid(bundleInfoVal);
                if (TextUtils.isEmpty(bundleInfoVal) || !isValid) {
                    // With no usable shell info, the freshly parsed store is serialized.
                    bundleInfoVal = BundleInfo.serialize(tmpBundleNames, localHolder);
                } else {
                    localHolder.clear();
                    BundleInfo.parseInto(bundleInfoVal, localHolder);
                    tmpBundleNames = new ArrayList<>(localHolder.keySet());
                    StringBuilder simpleNames = new StringBuilder();
                    for (String n : tmpBundleNames) {
                        if (simpleNames.length() <= 0) {
                            simpleNames.append(n);
                        } else {
                            simpleNames.append(";").append(n);
                        }
                    }
                    if (simpleNames.length() > 0) {
                        MultiBundleCache.setBundleNames(ctx, simpleNames.toString().trim());
                    }
                }
            } else {
                bundleInfoVal = BundleInfo.serialize(tmpBundleNames, localHolder);
            }
            // The chosen info and engine version are saved in the reset-mode preferences. That is
            // also the string returned below.
            MultiBundleCache.setBundleInfo(ctx, bundleInfoVal);
            MultiBundleCache.setUpdateEngineVersion(ctx, engineVersion);
        } else {
            // The regular mode serializes over bundleNames, which may still hold names from before
            // this call, since the list was appended to, not cleared.
            bundleInfoVal = BundleInfo.serialize(bundleNames, bundleInfoMap);
            NetworkUtil2.setBundleInfo(ctx, bundleInfoVal);
            NetworkUtil2.setEngineVersion(ctx, engineVersion);
        }

        return bundleInfoVal;
    }

    /**
     * Regular-mode store: bundleNames gives the order and bundleInfoMap the entries by name.
     */
    public List<String> bundleNames = new ArrayList<>();
    public HashMap<String, BundleInfo> bundleInfoMap = new HashMap<>();

    /**
     * Reset-mode store, with the same layout. closeAjxPages clears it, and handleUpdateResponse
     * clears it on success.
     */
    public HashMap<String, BundleInfo> localHolder = new HashMap<>();
    public List<String> tmpBundleNames = new ArrayList<>();

    /**
     * Set by initBundles, initOnStart and prepareBundles once a store has been loaded. It stops
     * repeated loading from checkAndUpdate and checkWebUpdate.
     */
    public boolean isLoading = false;

    /**
     * Bridge used by sendStateMessage. It is written under lock in setWebBridge.
     */
    public volatile JsBridgeCallback jsCallback;
    /**
     * Publish order id of the last applied regular download, set by handleDiffInfo.
     * isSamePublishId compares new responses against it.
     */
    public volatile String cachePublishId;
    /**
     * Raw rollbackInfo JSON from the last response. It is stored before parsing, so setWebBridge
     * can replay it even when parsing later fails.
     */
    public String rollbackInfo;

    public boolean needCheck = false;
    /**
     * While true, startWithParams only records its arguments. setForceMode(false) then runs the
     * deferred load.
     */
    public boolean forceUpdate = false;
    public boolean checkDone = false;
    /**
     * Holds startWithParams' notify argument. loadAjx reads it to prefer the freshly loaded bundle
     * info over engineBundleInfo.json.
     */
    public boolean forceFlag = false;
    public boolean hasRollback = false;
    /**
     * onStartDone copies it into startDoneFlag on a successful isYydj start and then always resets
     * it.
     */
    public boolean pendingStart = false;
    public boolean startDoneFlag = false;
    /**
     * False while a startWithParams load is deferred, so setForceMode runs that load once.
     * ajxReloadFlag, notifyFlag and startCallback keep the arguments it will use.
     */
    public boolean ajxLoadTriggered = true;
    public boolean ajxReloadFlag = true;

    /**
     * serverTimestamp is the response's "ts". lastServerTime is the elapsedRealtime at receipt, so
     * the server time can be moved forward by the elapsed interval.
     */
    public long serverTimestamp;
    public long lastServerTime;
    /**
     * Wall-clock time of the last request attempt from checkAndUpdate. It throttles mode "2"
     * requests.
     */
    public long lastCheckTime;

    public StartCallback startCallback;
    public UpdateResultListener updateListener;
    /**
     * True when a state message was produced while no bridge was set. setWebBridge then sends
     * rollbackInfo and resets the flag.
     */
    public AtomicBoolean pendingFlag = new AtomicBoolean(false);
    public final Object lock = new Object();

    /**
     * Regenerated for each handshake. It ties the stat events of one check together.
     */
    public String logSessionId = "";
    public boolean notifyFlag = false;
    public String customBaseDir = null;


    /**
     * Sends through the bridge when one is set. Otherwise it marks the message as pending. Holding
     * lock keeps this check and setWebBridge's replay from interleaving.
     */
    public void sendStateMessage(String msg) {
        synchronized (lock) {
            if (jsCallback != null) {
                jsCallback.send(msg);
                pendingFlag.set(false);
            } else {
                pendingFlag.set(true);
            }
        }
    }

    /**
     * Installs the bridge and replays rollbackInfo if a state message was missed. cb must be
     * non-null when a message is pending.
     */
    public void setWebBridge(JsBridgeCallback cb) {
        synchronized (lock) {
            jsCallback = cb;
            if (pendingFlag.get()) {
                jsCallback.send(rollbackInfo);
                pendingFlag.set(false);
            }
        }
    }

    /**
     * Turns a rollback response into queued patches. The result is all-or-nothing: one change with
     * no old patch, an unknown bundle, or a new patch that is not a full patch with a different
     * name empties the list, and nothing is enqueued. The regular store is used for the bundle
     * lookup.
     */
    public void handleRollbackInfo(String info, String bundlesInfo) {
        if (!AjxCloudConfig.isBundleRollbackEnabled()) {
            return;
        }
        try {
            rollbackInfo = info;
            JSONObject baseObj = new JSONObject(info);
            String rollbackBundles = null;
            // The groups argument can be missing, empty or the literal "null". Then only the first
            // group's "bundles" string is passed on as the rollback list.
            if (bundlesInfo != null && !TextUtils.isEmpty(bundlesInfo) && !"null".equals(bundlesInfo)) {
                JSONArray arr = new JSONArray(bundlesInfo);
                if (arr.length() > 0) {
                    String first = arr.getString(0);
                    if (!TextUtils.isEmpty(first)) {
                        JSONObject firstGroup = new JSONObject(first);
                        if (firstGroup.has("bundles")) {
                            rollbackBundles = firstGroup.getString("bundles");
                        }
                    }
                }
            }

            // A rollbackInfo without a "bundles" key throws here and falls into the silent catch.
            List<BundleChange> changes = BundleResolver.resolve(context, baseObj.getString("bundles"), rollbackBundles);
            if (changes == null || changes.isEmpty()) {
                return;
            }
            List<PatchInfo> pending = new ArrayList<>();
            for (BundleChange change : changes) {
                String name = change.name;
                PatchInfo oldCfg = change.oldPatch;
                PatchInfo newCfg = change.newPatch;

                if (oldCfg == null) {
                    pending.clear();
                    break;
                }

                BundleInfo existing = bundleInfoMap.get(name);
                if (existing == null) {
                    pending.clear();
                    break;
                }

                // No new patch: the old one is re-queued and flagged skipped.
                // onPatchDownloadedFull then only clears the bundle's patches and does not add the
                // old one again.
                if (newCfg == null) {
                    oldCfg.skipped = true;
                    pending.add(oldCfg);
                } else if (newCfg.isFull() && !newCfg.patchName.equals(oldCfg.patchName)) {
                    pending.add(newCfg);
                } else {
                    // A partial new patch, or one with the same name as the old patch, cancels the
                    // whole rollback. For example, changes a→(p1 to p2 full) and b→(p3 to p3)
                    // enqueue nothing.
                    pending.clear();
                    break;
                }
            }

            if (pending.size() > 0) {
                PatchQueue.getInstance().enqueueBundles(pending);
            }
        } catch (JSONException e) {
            return;
        }
    }


    /**
     * Handshake flow for the web/one-app entry. It cancels any running load, makes sure the
     * reset-mode store is loaded, and does nothing at all while diffUpdater is busy, in which case
     * cb is never handed on. The last saved check response is restored into diffUpdater before a
     * new check starts.
     */
    public void checkWebUpdate(JsFunctionCallback cb, PageRouter router) {
        cancelWebLoading();
        if (!isLoading) {
            initOnStart();
        }
        if (!diffUpdater.isBusy()) {
            if (!TextUtils.isEmpty(MultiBundleCache.getLastCheckResponse(context))) {
                diffUpdater.restoreState();
            }

            logSessionId = StatHelper.generateSessionId();

            // A router from PageManager replaces the passed one when it is available.
            PageRouter pr = PageManager.getPageRouter();
            if (pr != null) {
                router = pr;
            }
            String url = ServiceConfig.INSTANCE.getServerHost() + PATH_HANDSHAKE;
            JSONObject reqParams = new JSONObject();
            JSONObject bodyObj = new JSONObject();
            // True means fillOneAppPackages wrote an empty packages object. The download page
            // opens with only_load_no_down 0 and a handshake is sent. False means no request is
            // sent: login state 7 is set and the page opens with mode 2.
            boolean skipDiff = fillOneAppPackages(bodyObj);
            if (skipDiff) {
                CallbackBundle cbb = new CallbackBundle();
                cbb.putCallback("call_back_info", cb);
                cbb.putInt("only_load_no_down", 0);
                cbb.putInt("down_files_total", 0);
                router.openPage(NativeDownLoadPage.class, cbb);
                try {
                    reqParams.put("url", url);
                    reqParams.put("method", "post");
                    reqParams.put("body", bodyObj);
                    JSONObject aosSign = new JSONObject();
                    // The same three sign keys are listed in each of the three handshake builders.
                    JSONArray list = new JSONArray();
                    list.put("_yy_eid");
                    list.put("_yy_ts");
                    list.put("channel");
                    aosSign.put("sign", list);
                    reqParams.put("aosSign", aosSign);
                } catch (JSONException e) {
                    // Ignored
                }
                // The response goes to handleUpdateResponse on whatever thread the service calls
                // back on.
                ServiceLocator2.getService(TtsEngineListener.class).onHandshake(reqParams.toString(), response -> handleUpdateResponse(response));
            } else {
                MultiBundleCache.setLoginCpState(7, context, 1);
                CallbackBundle cbb = new CallbackBundle();
                cbb.putCallback("call_back_info", cb);
                cbb.putInt("only_load_no_down", 2);
                cbb.putInt("down_files_total", 0);
                router.openPage(NativeDownLoadPage.class, cbb);
            }
        }
    }

    /**
     * Handles the check-update response. requestMode is the request mode passed through to reporting. Any
     * parse failure, and any non-200 status, schedules the "1" state message ten seconds later.
     */
    private void handleCheckUpdateResponse(String requestMode, HttpResponse4 response) {
        if (response.getStatusCode() == 200) {
            try {
                JSONObject rootObj = new JSONObject(response.getBody());
                // elapsedRealtime is a monotonic clock, so it is not affected by wall-clock
                // changes made after this point.
                serverTimestamp = rootObj.optLong("ts");
                lastServerTime = SystemClock.elapsedRealtime();
                String dataStr = rootObj.optString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject dataObj = new JSONObject(dataStr);
                    boolean handled = false;
                    // The rollback path takes precedence. A non-empty rollbackInfo.bundles array
                    // goes to handleRollbackInfo, and the normal publish apply is skipped for this
                    // response.
                    if (dataObj.has("rollbackInfo")) {
                        String rollback = dataObj.getString("rollbackInfo");
                        if (!TextUtils.isEmpty(rollback) && !"null".equals(rollback)) {
                            // Both getJSONObject and getString("groups") throw when the value is
                            // missing or has the wrong shape. That lands in the catch below, which
                            // schedules state "1".
                            JSONArray squad = dataObj.getJSONObject("rollbackInfo").optJSONArray("bundles");
                            if (squad != null && squad.length() > 0) {
                                handleRollbackInfo(dataObj.getString("rollbackInfo"), dataObj.getString("groups"));
                                handled = true;
                            }
                        }
                    }

                    // A response with the same publish order id as the last applied download is
                    // skipped. See isSamePublishId and handleDiffInfo.
                    if (!handled && !checkPublishIdChange(dataObj)) {
                        // The raw data string is handed to baseUpdater unchanged.
                        baseUpdater.applyPublishConfig(dataStr, false);
                        JSONObject statData = StatHelper.buildStatObject(dataStr, true, false);
                        StatHelper.logStat(16, 0, "check update for bundle update", false, logSessionId, statData);
                        reportPublishOrder(dataStr, requestMode);
                    }
                }
            } catch (Exception e) {
                sendDelayedMessage("1");
            }
        } else {
            sendDelayedMessage("1");
            StatHelper.logEvent(11, -1, "check update error ", false, logSessionId);
        }
    }

    /**
     * Reports a "config_touch" event for each response that carries a real publishOrderId (not
     * empty and not "null"), only while the cloud switch is on. Failures are only logged.
     */
    public final void reportPublishOrder(String dataStr, String requestMode) {
        if (!AjxCloudConfig.isPublishStatEnabled()) {
            return;
        }
        try {
            JSONObject publishData = new JSONObject(dataStr);
            String orderId = publishData.optString("publishOrderId");
            if (!TextUtils.isEmpty(orderId) && !"null".equals(orderId)) {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("publishOrderId", orderId);
                jsonParams.put("requestMode", requestMode);
                StatHelper.reportEvent("ajx_publish", "config_touch", jsonParams);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Returns true only when isSamePublishId matches, and the caller then skips the response. Any
     * exception on the way is logged and treated as a new id. Each outcome is logged under
     * "ajxUpdate" with the ids involved.
     */
    public final boolean checkPublishIdChange(JSONObject dataObj) {
        String newId = "";
        try {
            newId = dataObj.optString("publishOrderId");
            if (isSamePublishId(newId)) {
                try {
                    JSONObject logObj = new JSONObject();
                    logObj.put("type", "same_publishID");
                    logObj.put("publishId", newId);
                    AjxLogger.log("ajxUpdate", logObj.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
                return true;
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("type", "diff_publishID");
            logObj.put("newPublishId", newId);
            logObj.put("cachePublishId", cachePublishId);
            AjxLogger.log("ajxUpdate", logObj.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    /**
     * A match only counts when the cloud switch is on and the new id is non-empty and not the
     * literal "null". cachePublishId is set by handleDiffInfo.
     */
    public final boolean isSamePublishId(String newId) {
        // For example, with the switch on, cachePublishId "p1" and newId "p1" give true. newId ""
        // gives false whatever is cached.
        return AjxCloudConfig.isInterceptSameAjxResponse() && !TextUtils.isEmpty(newId) && !"null".equals(newId) && TextUtils.equals(cachePublishId, newId);
    }

    /**
     * Handles the diffUpdater handshake response. updateListener must already be set, because it
     * is called without a null check. States: 2 means the update succeeded and the reset store was
     * cleared, 3 means a directory check or the request failed, and 4 means downloads are pending
     * with their sizes. A negative code only logs stats.
     */
    private void handleUpdateResponse(HttpResponse4 response) {
        if (response.getStatusCode() == 200) {
            try {
                JSONObject root = new JSONObject(response.getBody());
                String dataStr = root.optString("data");

                UpdateResult res = new UpdateResult();
                diffUpdater.applyPublishResponse(dataStr, false, res);

                int ret = res.code;
                if (ServiceConfig.INSTANCE.shouldResetIdentity() && ret == 0) {
                    boolean done = false;
                    // Both the eid's ajxbase directory and its bundle directory must be valid
                    // before success is reported.
                    if (AccountUtil.isBaseDirValid(getAjxBaseDir()) && AccountUtil.isBundleDirValid(getAjxBaseDir())) {
                        MultiBundleCache.setLoginCpState(4, context, 1);
                        // Clearing the reset store makes the next initOnStart or loadAjx reload it
                        // from what the update wrote.
                        localHolder.clear();
                        tmpBundleNames.clear();
                        updateListener.onResult(res, 2);
                        done = true;
                    }
                    if (!done) {
                        MultiBundleCache.setLoginCpState(5, context, -1);
                        updateListener.onResult(res, 3);
                    }
                } else if (ret > 0) {
                    // Index 0 is the downloaded size and index 1 the total size.
                    long[] sizes = diffUpdater.getDownloadedSizes();
                    res.downloadedSize = sizes[0];
                    res.totalSize = sizes[1];
                    updateListener.onResult(res, 4);
                }

                JSONObject stats = StatHelper.buildStatObject(dataStr, true, false);
                StatHelper.logStat(16, 0, "check update for bundle update", false, logSessionId, stats);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        } else {
            MultiBundleCache.setLoginCpState(6, context, -1);
            updateListener.onResult(new UpdateResult(0, 0L), 3);
            StatHelper.logEvent(11, -1, "check update error ", false, logSessionId);
        }
    }

    /**
     * Relative handshake path, appended to the configured server host by all three request
     * builders.
     */
    private static final String PATH_HANDSHAKE = "/api/v1/common/ajx/update/web";

    /**
     * Builds the request body for checkAndUpdate. Reset mode delegates to fillOneAppPackages and
     * ignores its result. The regular mode writes {"engine": version, "packages": {name:
     * {"current", "base"}}}. An empty regular store writes an empty packages object, and
     * checkAndUpdate then stops with state "1".
     */
    public final void fillPackagesInfo(JSONObject object) {
        try {
            String engVer;
            // Falls back to the asset's engineVersion when none has been parsed yet.
            if (TextUtils.isEmpty(engineVersion)) {
                engVer = getEngineVersionFromAsset();
            } else {
                engVer = engineVersion;
            }
            JSONObject packagesObj = new JSONObject();

            if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
                fillOneAppPackages(object);
            } else {
                if (bundleInfoMap.isEmpty() || bundleNames.isEmpty()) {
                    object.put("engine", engVer);
                    object.put("packages", new JSONObject());
                    return;
                }
                for (String b : bundleNames) {
                    if (TextUtils.isEmpty(b)) {
                        continue;
                    }
                    BundleInfo inf = bundleInfoMap.get(b);
                    // Entries whose stored name differs from their key are left out of the body.
                    if (inf == null || !b.equals(inf.name)) {
                        continue;
                    }
                    JSONObject pkgInfo = new JSONObject();
                    try {
                        pkgInfo.put("current", inf.getCurrentVersion());
                        pkgInfo.put("base", inf.getBaseVersion());
                        packagesObj.put(b, pkgInfo);
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                // The asset value is kept in engineVersion, so later bodies skip the asset read.
                if (TextUtils.isEmpty(engineVersion)) {
                    engineVersion = engVer;
                }
                object.put("engine", engineVersion);
                object.put("packages", packagesObj);
                if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
                    String eidStr = ServiceConfig.INSTANCE.getYyEid();
                    object.put("tenantId", eidStr);
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Builds the reset-mode body. It returns true when it wrote empty packages, which asks the
     * server for a full download, and false when it listed the stored bundles or when an exception
     * stopped it. When unbound it always lists the store, even an empty one.
     */
    public final boolean fillOneAppPackages(JSONObject object) {
        try {
            String engVer;
            if (TextUtils.isEmpty(engineVersion)) {
                engVer = getEngineVersionFromAsset();
            } else {
                engVer = engineVersion;
            }

            String baseVer = MultiBundleCache.getBaseBundleVersion(context, ServiceConfig.INSTANCE.getYyEid());
            boolean isVersionMismatch = AccountUtil.isVersionMismatch(baseVer);
            boolean isBaseMissing = AccountUtil.isBaseMissing(getAjxBaseDir());

            // When bound, an empty store, an invalid bundle directory, a saved base version that
            // does not match, or a missing base all force the empty-packages body.
            if (!ServiceConfig.INSTANCE.isUnbound() && (localHolder.isEmpty() || tmpBundleNames.isEmpty() || !AccountUtil.isBundleDirValid(getAjxBaseDir()) || isVersionMismatch || isBaseMissing)) {
                // Only a version mismatch or a missing base wipes the downloaded files first. An
                // empty store alone keeps them.
                if (isVersionMismatch || isBaseMissing) {
                    deleteDownloadedFiles();
                }
                object.put("engine", engVer);
                object.put("packages", new JSONObject());
                object.put("tenantId", ServiceConfig.INSTANCE.getYyEid());
                return true;
            }

            JSONObject packagesObj = new JSONObject();
            for (String b : tmpBundleNames) {
                if (TextUtils.isEmpty(b)) {
                    continue;
                }
                BundleInfo inf = localHolder.get(b);
                if (inf == null || !b.equals(inf.name)) {
                    continue;
                }
                JSONObject pkgInfo = new JSONObject();
                try {
                    pkgInfo.put("current", inf.getCurrentVersion());
                    pkgInfo.put("base", inf.getBaseVersion());
                    packagesObj.put(b, pkgInfo);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            if (TextUtils.isEmpty(engineVersion)) {
                // Unlike fillPackagesInfo, the fallback here is the engine version cached by the
                // last merge or load, not the asset.
                engineVersion = MultiBundleCache.getUpdateEngineVersion(context);
            }
            object.put("engine", engineVersion);
            object.put("packages", packagesObj);
            String eidStr = ServiceConfig.INSTANCE.getYyEid();
            object.put("tenantId", eidStr);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    /**
     * Always reads the default asset path and ignores customBaseDir. "v0011" is returned when the
     * asset is missing or has no readable engineVersion.
     */
    public final String getEngineVersionFromAsset() {
        byte[] data = readAssetBytes(context, "ajx_file_base/bundle_info.json");
        if (data == null) {
            return "v0011";
        }
        String infoVal = new String(data);
        String defVer = "v0011";
        try {
            JSONObject infoJson = new JSONObject(infoVal);
            if (infoJson.has("engineVersion")) {
                defVer = infoJson.getString("engineVersion");
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return defVer;
    }

    /**
     * Reads the whole asset in 1 KB chunks. It returns null on an IOException or when the buffer
     * cannot be allocated, and every caller treats null as "no bundle_info.json".
     */
    public static byte[] readAssetBytes(Context ctx, String assetPath) {
        AssetManager am = ctx.getAssets();
        try {
            InputStream in = am.open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int read = -1;
            while ((read = in.read(buf)) > -1) {
                out.write(buf, 0, read);
            }
            byte[] result = out.toByteArray();
            out.close();
            in.close();
            return result;
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }


    /**
     * Returns the serialized bundle info for the engine load, refreshing the store for the current
     * mode first. A changed app version clears old diff state and merges the saved store with the
     * new bundle_info.json. An empty saved result triggers a full initial load.
     */
    public String prepareBundles() {
        String bundleInfoVal;
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            // In reset mode a version change wipes the cp diff temp directory and the saved check
            // response and task, so old downloads are not resumed against new assets.
            if (isVersionChanged()) {
                isLoading = true;
                deleteDiffFiles();
                MultiBundleCache.setLastCheckResponse(context, "");
                MultiBundleCache.setLastCheckTask(context, "");
                loadBundleNamesFromSp();
                loadBundleInfoFromAsset(context);
            }
            bundleInfoVal = MultiBundleCache.getBundleInfo(context);
            if (TextUtils.isEmpty(bundleInfoVal)) {
                initOnStart();
                bundleInfoVal = MultiBundleCache.getBundleInfo(context);
            }
        } else {
            if (isVersionChanged()) {
                isLoading = true;
                clearDiffTmpDir();
                NetworkUtil2.setCheckResult(context, "");
                NetworkUtil2.setCheckResponse(context, "");
                // The regular mode uses the return value of neither call. mergeBundleInfo works
                // with whatever restoreBundleInfo managed to load.
                restoreBundleInfo();
                mergeBundleInfo(context);
            }
            // && binds tighter than ||. It resets when CacheChecker says to clear, or when a
            // custom base directory is set and a custom cache exists.
            if (CacheChecker.shouldClearCache() || customBaseDir != null && CacheChecker.hasCustomCache()) {
                resetAndReload();
            }
            bundleInfoVal = NetworkUtil2.getBundleInfo(context);
            if (TextUtils.isEmpty(bundleInfoVal)) {
                initBundles();
                bundleInfoVal = NetworkUtil2.getBundleInfo(context);
            }
        }
        return bundleInfoVal;
    }

    /**
     * Drops the recorded patches of a regular-store bundle. onRollbackPatchReady calls it before
     * re-adding the new patch.
     */
    public final void markBundleLoaded(String name) {
        BundleInfo info = bundleInfoMap.get(name);
        if (info == null) {
            return;
        }
        info.clearPatches();
    }

    /**
     * Reset-store counterpart, used by onPatchDownloadedFull.
     */
    public final void markBundleChecked(String name) {
        BundleInfo info = localHolder.get(name);
        if (info != null) {
            info.clearPatches();
        }
    }

    /**
     * Callers pass isUnbound() as isYydj. true saves the reset store as the shell bundle info that
     * loadBundleInfo prefers when unbound. Otherwise, only a full download writes
     * engineBundleInfo.json under ajxbase, which loadAjx reads.
     */
    public final void saveBundleInfo(boolean isYydj, boolean isFull) {
        String bundleInfoVal = BundleInfo.serialize(tmpBundleNames, localHolder);
        if (isYydj) {
            MultiBundleCache.setShellBundleInfo(context, bundleInfoVal);
        } else {
            if (isFull) {
                AccountUtil.writeFileText(bundleInfoVal, getAjxBaseDir() + "/engineBundleInfo.json");
            }
        }
    }


    /**
     * Empties the eid's ajxbase directory and baseDir but keeps both directories, then empties the
     * cp diff temp directory.
     */
    public final void deleteDownloadedFiles() {
        File[] files = new File(getAjxBaseDir()).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    FileUtils4.deleteFile(f);
                } else if (f.isDirectory()) {
                    FileUtil.deleteFolder(f);
                }
            }
        }

        File[] items = new File(getBaseDirPath()).listFiles();
        if (items != null) {
            for (File it : items) {
                if (it.isFile()) {
                    FileUtils4.deleteFile(it);
                } else if (it.isDirectory()) {
                    FileUtil.deleteFolder(it);
                }
            }
        }
        deleteDiffFiles();
    }

    /**
     * Empties baseDir, then the temp directory of the current mode.
     */
    public final void clearCacheDirs() {
        File[] caches = baseDir.listFiles();
        if (caches != null) {
            for (File c : caches) {
                if (c.isFile()) {
                    FileUtils4.deleteFile(c);
                } else if (c.isDirectory()) {
                    FileUtil.deleteFolder(c);
                }
            }
        }
        // Reset mode clears cpDiffTmpDir, the regular mode diffTmpDir.
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            deleteDiffFiles();
        } else {
            clearDiffTmpDir();
        }
    }

    /**
     * Always reloads bundle info from bundle_info.json (reload = true) after cancelling any web
     * load in progress.
     */
    public void startUpdate(boolean notify, boolean fromServer, StartCallback callback) {
        cancelWebLoading();
        startWithParams(notify, fromServer, callback, true);
    }

    /**
     * Records every argument so setForceMode can replay the load later. fromServer is passed to
     * loadAjx as isYydj, and notify becomes forceFlag. While forceUpdate is true the load waits
     * for setForceMode(false).
     */
    public void startWithParams(boolean notify, boolean fromServer, StartCallback callback, boolean reload) {

        // Only local starts mark the cache as checked.
        if (!fromServer) {
            CacheChecker.markChecked(context);
        }
        ajxLoadTriggered = false;
        ajxReloadFlag = reload;
        notifyFlag = fromServer;
        startCallback = callback;
        forceFlag = notify;
        if (!forceUpdate) {
            ajxLoadTriggered = true;
            // AJX pages and the reset store are cleared before the new base is loaded.
            closeAjxPages();
            loadAjx(fromServer, callback, reload);
        }
    }


    /**
     * Copies a patch's checkInterval into the regular-store entry. Null patches, patches without a
     * name and the -10000 value leave the entry unchanged.
     */
    public void updatePatchInfo(PatchInfo pi) {
        if (pi == null) {
            return;
        }
        if (TextUtils.isEmpty(pi.bundleName)) {
            return;
        }
        long interval = pi.checkInterval;
        if (interval == -10000L) {
            return;
        }
        BundleInfo info = bundleInfoMap.get(pi.bundleName);
        if (info != null) {
            info.checkInterval = interval;
        }
    }



    /**
     * Same rule as updatePatchInfo, applied to the reset store.
     */
    public void updatePatchCheckInterval(PatchInfo pi) {
        if (pi == null) {
            return;
        }
        if (TextUtils.isEmpty(pi.bundleName)) {
            return;
        }
        long interval = pi.checkInterval;
        if (interval == -10000L) {
            return;
        }
        BundleInfo info = localHolder.get(pi.bundleName);
        if (info != null) {
            info.checkInterval = interval;
        }
    }

    /**
     * Appends each queued patch name to the native AJX file layer. When an append fails, it falls
     * back on that index's patch group: rollbackPatch in reset mode, applyPatch otherwise.
     * patchGroups must have an entry at every index of patchNames. Both lists are cleared whether
     * or not the appends succeeded.
     */
    public void applyPatches() {
        if (patchNames == null || patchNames.isEmpty()) {
            return;
        }

        for (int i = 0; i < patchNames.size(); i++) {
            Parcel parcel = AjxFileInfo.addPatchList(patchNames.get(i));
            // The returned Parcel is rewound before its boolean result is read.
            parcel.reset();
            boolean appended = parcel.readBoolean();
            AjxLogger.log("ajx_effect", "热生效资源追加执行状态: " + (appended ? "成功" : "失败"));
            if (!appended) {
                if (patchGroups == null || patchGroups.isEmpty() || patchGroups.get(i) == null || patchGroups.get(i).isEmpty()) {
                    continue;
                }
                for (PatchInfo patch : patchGroups.get(i)) {
                    if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
                        patch.rollbackPatch();
                    } else {
                        patch.applyPatch();
                    }
                }
            }
        }
        clearPatchLists();
    }

    public void clearPatchLists() {
        patchNames.clear();
        patchGroups.clear();
    }

    /**
     * Saves baseUpdater's state and cancels and drops the current task, then persists the store of
     * the current mode through saveBundleNamesToSp.
     */
    public void cancelAndStop() {
        baseUpdater.saveAll();
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel();
            currentTask = null;
        }
        saveBundleNamesToSp();
    }

    /**
     * Drops the result listener so a late download reports to no one. It stops baseUpdater's load
     * and cancels the task, but keeps the task reference.
     */
    public void cancelWebLoading() {
        StatHelper.logEvent(13, 0, "web ajx loading cancel", true, logSessionId);
        resultCallback = null;
        baseUpdater.cancelLoading();
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel();
        }
    }

    /**
     * diffUpdater counterpart of cancelWebLoading. It marks the updater as not loading and clears
     * its active work.
     */
    public void cancelLoading() {
        StatHelper.logEvent(13, 0, "web ajx loading cancel", true, logSessionId);
        resultCallback = null;
        diffUpdater.setLoading(false);
        diffUpdater.clearActive();
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel();
        }
    }

    /**
     * Reset-store counterpart of updateBundleBaseDirs. Each listed entry is re-pointed at baseDir.
     */
    public final void updateOneAppBundleBaseDirs() {
        for (String name : tmpBundleNames) {
            BundleInfo info = localHolder.get(name);
            if (info != null) {
                info.refreshDir(baseDir.getAbsolutePath());
            }
        }
    }

    public List<String> getPatchNames() {
        return patchNames;
    }

    public List<List<PatchInfo>> getPatchGroups() {
        return patchGroups;
    }

    /**
     * Returns true only when baseUpdater exists and reports that it is fetching.
     */
    public boolean isBaseReady() {
        return baseUpdater != null && baseUpdater.isFetching();
    }

    /**
     * Saves the reset store. The names list skips entries that have no BundleInfo, while the info
     * is serialized over the full tmpBundleNames list. For example, names [a,b] with only a
     * present save "a".
     */
    public final void persistBundles() {
        StringBuilder sb = new StringBuilder();
        for (String name : tmpBundleNames) {
            BundleInfo info = localHolder.get(name);
            if (info == null) {
                continue;
            }
            if (sb.length() <= 0) {
                sb.append(name);
            } else {
                sb.append(";").append(name);
            }
        }
        String names = sb.toString().trim();
        MultiBundleCache.setBundleNames(context, names);
        String infoText = BundleInfo.serialize(tmpBundleNames, localHolder);
        MultiBundleCache.setBundleInfo(context, infoText);
    }

    /**
     * Removes the contents of diffTmpDir and keeps the directory. A missing directory makes
     * listFiles return null and nothing happens.
     */
    public final void clearDiffTmpDir() {
        File[] files = diffTmpDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    FileUtils4.deleteFile(f);
                } else if (f.isDirectory()) {
                    FileUtil.deleteFolder(f);
                }
            }
        }
    }

    /**
     * Same as clearDiffTmpDir, applied to cpDiffTmpDir.
     */
    public final void deleteDiffFiles() {
        File[] caches = cpDiffTmpDir.listFiles();
        if (caches != null) {
            for (File c : caches) {
                if (c.isFile()) {
                    FileUtils4.deleteFile(c);
                } else if (c.isDirectory()) {
                    FileUtil.deleteFolder(c);
                }
            }
        }
    }

    /**
     * Picks the bundle info string and engine path, then swaps the AJX base. isYydj prefers
     * engineBundleInfo.json from the last full download, unless forceFlag is set or the file is
     * empty. It returns without calling ctx when the ajxbase directory is invalid or no info was
     * found.
     */
    public final void loadAjx(boolean isYydj, StartCallback ctx, boolean reloadEffect) {
        String infoVal;
        String engDir;
        if (isYydj) {
            infoVal = AccountUtil.readFileText(getAjxBaseDir() + "/engineBundleInfo.json");
            // Runs in every case, so the reset store and its preferences are refreshed even when
            // the file's contents are used instead.
            String loadedInfo = loadBundleInfo(this.context, true);
            engDir = getInstance().getAjxBaseDir();
            if (forceFlag || TextUtils.isEmpty(infoVal)) {
                infoVal = loadedInfo;
            } else {
                // The file's contents become the saved info and are parsed into localHolder, which
                // closeAjxPages emptied just before.
                MultiBundleCache.setBundleInfo(this.context, infoVal);
                BundleInfo.parseInto(infoVal, this.localHolder);
            }
        } else {
            engDir = customBaseDir == null ? "ajx_file_base" : customBaseDir;
            // reloadEffect re-reads bundle_info.json directly. Otherwise prepareBundles handles
            // version changes and cache resets first.
            if (reloadEffect) {
                infoVal = loadBundleInfo(this.context, false);
            } else {
                infoVal = prepareBundles();
            }
        }
        String bundleInfo = infoVal;
        String engPath = engDir;
        // This call also resets baseDir to the current diff directory name.
        String basePath = getFilesDirPath();
        if (isYydj && !AccountUtil.isBaseDirValid(getInstance().getAjxBaseDir())) {
            return;
        }
        if (TextUtils.isEmpty(bundleInfo)) {
            return;
        }
        Ajx.getInstance().changeBaseAjx(new Ajx.OnBaseAjxChangeListener() {
            // Built lazily on the first getBaseAjx call and cached in the listener, so the engine
            // gets the same AjxFileInfo on repeated calls. The init mode is set at that point.
            public AjxFileInfo baseAjx;

            @Override
            public AjxFileInfo getBaseAjx() {
                if (baseAjx == null) {
                    baseAjx = new AjxFileInfo(engPath, basePath, bundleInfo);
                    AjxFileInfo.initMode = AjxFileInfo.FILE_INIT_MODE;
                }
                return baseAjx;
            }

            @Override
            public void onAjxChanged() {
                // The const config is copied into the multi-cp store before onStartDone runs, so
                // onStartDone's productId and eid checks see the values from the new bundle.
                if (isYydj) {
                    String constVal = new String(AjxFileInfo.getFileDataByPath("path://ajx_bundle_driver_resource/saas/const/const_app.json"));
                    AjxBundleManager.this.applyConstConfig(constVal, "onAjxChanged");
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("changeAjxInfo", reloadEffect);
                ServiceLocator2.getService(ActivityHooks.class).dispatchEvent(ServiceConfig.INSTANCE.getServiceComponent(), "onAjxChanged", bundle);
                // The start callback is invoked only here, after the engine has switched.
                AjxBundleManager.invokeStartDone(AjxBundleManager.this, isYydj, ctx, reloadEffect);
            }
        });
    }

    /**
     * Finishes a start. For isYydj, a missing productId (login state 8) or an eid that differs
     * from ServiceConfig's yyEid (state 9) calls onFailure. Otherwise onSuccess2 runs, the engine
     * switch is turned on and the service page is started. pendingStart is always reset, and a
     * summary is logged under "oneAPP".
     */
    public final void onStartDone(boolean isYydj, StartCallback ctx, boolean reloadEffect) {
        if (isYydj) {
            SharedPreferences preferences = ServiceConfig.INSTANCE.getMultiCpStore();
            String productId = preferences.getString("productId", "");
            if (TextUtils.isEmpty(productId)) {
                MultiBundleCache.setLoginCpState(8, context, -1);
                ctx.onFailure();
                return;
            }
            Bundle args = new Bundle();
            args.putString("productId", preferences.getString("productId", ""));
            ServiceLocator2.getService(ActivityHooks.class).dispatchEvent(ServiceConfig.INSTANCE.getServiceComponent(), "onAjxChanged2SetProductId", args);
            String ename = ServiceConfig.INSTANCE.getYyEid();
            String yyEid = preferences.getString("eid", "");
            if (!TextUtils.equals(ename, yyEid)) {
                MultiBundleCache.setLoginCpState(9, context, -1);
                ctx.onFailure();
            } else {
                // The pending flag is carried into startDoneFlag only on a successful isYydj
                // start.
                startDoneFlag = pendingStart;
                ctx.onSuccess2();
                MultiBundleCache.setEngineSwitchState(context, true);
                AppStartReporter.INSTANCE.startService2(ServiceConfig.INSTANCE.getServicePagePath(), ServiceConfig.INSTANCE.getServicePagePath());
                ServiceLocator2.getService(ActivityHooks.class).dispatchEvent(ServiceConfig.INSTANCE.getServiceComponent(), "onAjxChanged2checkAdUpdate", null);
            }
        } else {
            ctx.onSuccess2();
            // A non-isYydj start turns on the engine switch only when the load reloaded bundle
            // info.
            if (reloadEffect) {
                startDoneFlag = true;
                MultiBundleCache.setEngineSwitchState(context, true);
            }
            AppStartReporter.INSTANCE.startService2(ServiceConfig.INSTANCE.getServicePagePath(), ServiceConfig.INSTANCE.getServicePagePath());
        }
        pendingStart = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", isYydj);
            jsonObject.put("switchFlag", MultiBundleCache.isEngineSwitchOn(context));
            jsonObject.put("headerid", ServiceConfig.INSTANCE.getEid());
            jsonObject.put("yyEid", ServiceConfig.INSTANCE.getYyEid());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        AjxLogger.log("oneAPP", "startDone: " + jsonObject.toString());
    }

    /**
     * Copies the connection and identity fields of the bundle's const JSON into the multi-cp
     * store. Keys missing from the JSON are stored as "", because optString defaults to that.
     * Empty or invalid JSON writes nothing.
     */
    public void applyConstConfig(String constVal, String tag) {
        PreferenceStore2 multiCpStore = ServiceConfig.INSTANCE.getMultiCpStore();
        AjxLogger.log("oneAPP", tag + " switchFlag:" + MultiBundleCache.isEngineSwitchOn(context));
        if (!TextUtils.isEmpty(constVal)) {
            try {
                JSONObject config = new JSONObject(constVal);
                String productId = config.optString("productId");
                String netRsa = config.optString("netRSAPublicKey");
                String salt = config.optString("netSignSalt");
                String eid = config.optString("eid");
                String ename = config.optString("ename");
                String serverHost = config.optString("serverHost");
                String h5Host = config.optString("h5Host");
                String connHost = config.optString("connectionHost");
                String cpName = config.optString("name");
                multiCpStore.putString("scheme", config.optString("schemeProtocol"));
                multiCpStore.putString("productId", productId);
                multiCpStore.putString("netRSAPublicKey", netRsa);
                multiCpStore.putString("netSignSalt", salt);
                multiCpStore.putString("eid", eid);
                multiCpStore.putString("ename", ename);
                multiCpStore.putString("serverHost", serverHost);
                multiCpStore.putString("h5Host", h5Host);
                multiCpStore.putString("connectionHost", connHost);
                multiCpStore.putString("name", cpName);
                AjxLogger.log("oneAPP", "HeaderEid: " + ServiceConfig.INSTANCE.getEid());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    /**
     * Periodic update check. requestMode is the request mode, and "2" is the throttled one. Bundle state is
     * loaded first if needed, in one-app or regular form depending on the app config.
     */
    public void checkAndUpdate(String requestMode) {
        if (!isLoading) {
            // The loader is chosen by the app's "isOneApp" config param, not by
            // shouldResetIdentity.
            boolean isSaas = Boolean.parseBoolean(ServiceConfig.INSTANCE.getAppContext().getConfig().getParam("isOneApp"));
            if (isSaas) {
                initOnStart();
            } else {
                initBundles();
            }
        }
        // Only mode "2" is throttled. For example, with updateInterval 600000 ms and the last
        // attempt 200000 ms ago, no request is sent. If the updater is idle and a publish id is
        // saved, the cached download state is restored instead.
        if (System.currentTimeMillis() - lastCheckTime < AjxCloudConfig.getUpdateConfig().updateInterval && TextUtils.equals("2", requestMode)) {
            if (!baseUpdater.isFetching() && !checkingUpdate && !TextUtils.isEmpty(NetworkUtil2.getSavedPublishId(context))) {
                baseUpdater.restoreFromCache();
            }
            return;
        }
        // A check already running or a fetch in flight makes this call a no-op.
        if (!checkingUpdate && !baseUpdater.isFetching()) {
            logSessionId = StatHelper.generateSessionId();
            checkingUpdate = true;
            // Stamped before the request, so failed or skipped attempts still count for the
            // throttle.
            lastCheckTime = System.currentTimeMillis();

            String url = ServiceConfig.INSTANCE.getServerHost() + PATH_HANDSHAKE;
            JSONObject reqParams = new JSONObject();

            try {
                JSONObject dataObj = new JSONObject();
                fillPackagesInfo(dataObj);
                if (ServiceConfig.INSTANCE.getSaasInfo() != null){
                    // Present SaaS info adds forceOneApp to the body.
                    dataObj.put("forceOneApp", "1");
                }
                JSONObject packagesObj = dataObj.optJSONObject("packages");
                // Nothing to report means no request. State "1" is posted after the usual 10 s
                // delay.
                if (packagesObj == null || packagesObj == JSONObject.NULL || "{}".equals(packagesObj.toString())) {
                    checkingUpdate = false;
                    sendDelayedMessage("1");
                    return;
                }
                checkingUpdate = false;
                reqParams.put("url", url);
                reqParams.put("method", "post");
                JSONObject csObj = new JSONObject();
                JSONArray signKeys = new JSONArray();
                signKeys.put("_yy_eid");
                signKeys.put("_yy_ts");
                signKeys.put("channel");
                csObj.put("sign", signKeys);
                reqParams.put("aosSign", csObj);
                reqParams.put("body", dataObj);
            } catch (JSONException e) {
                //ignore
            }
            ServiceLocator2.getService(TtsEngineListener.class).onHandshake(reqParams.toString(), response -> handleCheckUpdateResponse(requestMode, response));
        }
    }

    /**
     * Posts state msg to AJX after 10 seconds through messageHandler. Each call posts its own
     * message and earlier ones are not removed.
     */
    public void sendDelayedMessage(String msg) {
        Message message = messageHandler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        messageHandler.sendMessageDelayed(message, 1000 * 10);
    }

    public static String getDownloadVersion() {
        return downloadedBundleInfo;
    }


    /**
     * Turning force mode off runs a load that startWithParams deferred, using its saved arguments.
     * Turning it on only blocks later starts. The argument is returned unchanged.
     */
    public boolean setForceMode(boolean force) {
        if (!force && !ajxLoadTriggered) {
            ajxLoadTriggered = true;
            closeAjxPages();
            loadAjx(notifyFlag, startCallback, ajxReloadFlag);
        }
        forceUpdate = force;
        return force;
    }

    /**
     * Reset-store counterpart of initBundles. It restores from MultiBundleCache, or else wipes
     * caches and saved state and loads bundle_info.json afresh. Entries are then re-pointed at
     * baseDir either way.
     */
    public final void initOnStart() {
        isLoading = true;
        if (!loadBundleNamesFromSp()) {
            clearCacheDirs();
            MultiBundleCache.setBundleNames(context, "");
            MultiBundleCache.setBundleInfo(context, "");
            MultiBundleCache.setLastCheckResponse(context, "");
            MultiBundleCache.setLastCheckTask(context, "");
            // The ajxbase file is read instead of the asset only in reset mode when login state 9
            // is 1.
            boolean fromFile = MultiBundleCache.getLoginCpState(9, context) == 1;
            loadBundleInfo(context, ServiceConfig.INSTANCE.shouldResetIdentity() && fromFile);
        }
        updateOneAppBundleBaseDirs();
    }

    /**
     * Per-eid engine directory, for example eid "e1" gives <filesDir>/e1/ajxbase.
     */
    public String getAjxBaseDir() {
        String eid = ServiceConfig.INSTANCE.getYyEid();
        File yydjAjxBaseDir = new File(context.getFilesDir() + "/" + eid + "/ajxbase");
        return yydjAjxBaseDir.getAbsolutePath();
    }

    /**
     * Looks up in the store of the current mode, or returns null when the name is unknown.
     */
    public BundleInfo getBundleInfo(String name) {
        return ServiceConfig.INSTANCE.shouldResetIdentity() ? localHolder.get(name) : bundleInfoMap.get(name);
    }

    /**
     * Returns false for names not listed in the current store. A listed name with no entry is
     * always checked.
     */
    public boolean shouldCheckBundle(String name) {
        BundleInfo info;
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            if (!tmpBundleNames.contains(name)) {
                return false;
            }
            info = localHolder.get(name);
        } else {
            if (!bundleNames.contains(name)) {
                return false;
            }
            info = bundleInfoMap.get(name);
        }
        if (info != null) {
            // For example, interval 300 (seconds) with the last check 100 s ago gives false, while
            // 400 s ago gives true.
            long interval = info.checkInterval;
            // an interval of 0 always checks, a negative one never expires
            if (interval != 0L
                    && (interval <= 0L || System.currentTimeMillis() - info.lastCheckTime < info.checkInterval * 1000L)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the saved version code and name with the running app's. When the saved code has a
     * different stored type, the catch branch parses the saved string instead and stores the
     * current versions if they differ. Only that branch writes new versions.
     */
    public final boolean isVersionChanged() {
        try {
            int preV = NetworkUtil2.getSavedVersionCode(context);
            String preVN = NetworkUtil2.getSavedVersionName(context);

            // Saves the previous version code under login flag 2 before the comparison.
            MultiBundleCache.setFirstLoginFlag(2, context, preV);

            int curV = NetworkUtil2.getCurrentVersionCode();
            String curVN = NetworkUtil2.getCurrentVersionName();
            if (preV == curV) {
                return !preVN.equals(curVN);
            } else {
                return true;
            }
        } catch (ClassCastException e) {
            String saved = NetworkUtil2.getSavedVersionString(context);
            if (saved.contains(".")) {
                String[] parts = saved.split("\\.");
                if (parts.length == 4) {
                    saved = parts[0] + parts[1] + parts[2];
                } else {
                    saved = "0";
                }
            }
            int versionCode = Integer.parseInt(saved);
            MultiBundleCache.setFirstLoginFlag(3, context, versionCode);
            int curC = AppEnvUtils.getAppVersionCode();
            boolean changed = versionCode != curC;
            if (changed) {
                NetworkUtil2.setSavedVersionCode(context, curC);
                NetworkUtil2.setSavedVersionName(context, AppEnvUtils.getAppVersionName());
            }
            return changed;
        }
    }

    /**
     * Regular-store counterpart of loadBundleInfoFromAsset, with the same interval fallback,
     * carry-over rule and early returns. It reads the ajxbase file only in reset mode when login
     * state 5 is 1. The merged store replaces bundleNames and bundleInfoMap and is saved through
     * saveBundleNamesToSp.
     */
    public final void mergeBundleInfo(Context ctx) {
        String bundleInfo;
        if (ServiceConfig.INSTANCE.shouldResetIdentity() && MultiBundleCache.getLoginCpState(5, context) == 1) {
            bundleInfo = AccountUtil.readFileText(getAjxBaseDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(bundleInfo)) {
                return;
            }
        } else {
            String shellPath = (this.customBaseDir == null ? "ajx_file_base" : this.customBaseDir) + "/bundle_info.json";
            byte[] infoData = readAssetBytes(ctx, shellPath);
            if (infoData == null) {
                return;
            }
            bundleInfo = new String(infoData);
        }
        if (ConfigFlags.isEnabledInConfig()) {
            String msg = "mergeBundleName - read the bundle_info.json from asset: " + bundleInfo;
        }
        HashMap<String, BundleInfo> mHolder = new HashMap<>();

        List<String> bundleNamesList = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(bundleInfo);
            if (object.has("engineVersion")) {
                engineVersion = object.getString("engineVersion");
            }

            if (!object.has("bundles")) {
                return;
            }
            String bundlesStr = object.getString("bundles");
            if (ConfigFlags.isEnabledInConfig()) {
                String msg = "mergeBundleName - read the bundle_info.json from asset - bundles: " + bundlesStr;
            }
            if (TextUtils.isEmpty(bundlesStr)) {
                return;
            }
            JSONArray bundlesArray = new JSONArray(bundlesStr);
            int count = bundlesArray.length();
            if (count <= 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                String val = bundlesArray.getString(i);
                if (ConfigFlags.isEnabledInConfig()) {
                    String msg = "  i: " + i + " the value: " + val;
                }
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                JSONObject item = new JSONObject(val);
                if (!item.has("name") || !item.has("fileName")) {
                    continue;
                }
                String name = item.getString("name");
                String fileName = item.getString("fileName");
                String env = item.has("env") ? item.getString("env") : "all";
                long interval = -1;
                if (item.has("checkInterval")) {
                    interval = item.getLong("checkInterval");
                } else {
                    BundleInfo exist = bundleInfoMap.get(name);
                    if (exist != null) {
                        interval = exist.checkInterval;
                    }
                }
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(name)) {
                    bundleNamesList.add(name);
                    BundleInfo info = new BundleInfo(name, fileName, env);
                    info.checkInterval = interval;
                    info.lastCheckTime = 0L;
                    mHolder.put(info.name, info);
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        // Previously saved regular names that the JSON still lists are re-pointed at baseDir. A
        // stale one is dropped. The rest are carried over with lastCheckTime 0, so
        // shouldCheckBundle makes them due for a check at once.
        for (String name : bundleNames) {
            BundleInfo existing = bundleInfoMap.get(name);
            if (existing == null) {
                continue;
            }
            if (bundleNamesList.contains(name)) {
                existing.setBaseDir(baseDir.getAbsolutePath());
            } else if (existing.isStale()) {
                existing.setBaseDir(baseDir.getAbsolutePath());
            } else {
                bundleNamesList.add(name);
                mHolder.put(name, existing);
                existing.lastCheckTime = 0L;
            }
        }
        bundleNames.clear();
        bundleNames = bundleNamesList;
        bundleInfoMap = mHolder;
        NetworkUtil2.setEngineVersion(ctx, engineVersion);
        saveBundleNamesToSp();
    }

    /**
     * Empties the reset store, then finishes every open AJX or web-view page that is a PageHost2.
     * It iterates over a copy because finish may change the page stack during the loop.
     */
    public final void closeAjxPages() {
        tmpBundleNames.clear();
        localHolder.clear();
        List<PageHolder> pages = PageStack.getPageHolders();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        for (PageHolder holder : new ArrayList<>(pages)) {
            IPage page = holder.getPage();
            PageType t = page.getPageType();
            boolean canClose = t == PageType.AJX3_PAGE || t == PageType.WEB_VIEW_PAGE;
            if (canClose && page instanceof PageHost2) {
                ((PageHost2) page).finish();
            }
        }
    }

    /**
     * Re-points the regular entries, empties both the regular temp directory and the cache
     * directories, then appends bundle_info.json's entries to the regular store.
     */
    public final void resetAndReload() {
        updateBundleBaseDirs();
        clearDiffTmpDir();
        clearCacheDirs();
        loadBundleInfo(context, false);
    }

    /**
     * "<yyEid>/ajxdiff", unless shouldRestoreIdentity selects the shared "ajx_diff".
     */
    public String getDiffDirName() {
        String base = ServiceConfig.INSTANCE.getYyEid() + "/ajxdiff";
        if (ServiceConfig.INSTANCE.shouldRestoreIdentity()) {
            base = "ajx_diff";
        }
        return base;
    }

    public String getBaseDirPath() {
        return baseDir.getAbsolutePath();
    }

    /**
     * Returns "" for an unknown bundle or one with no dirName. With shouldRestoreIdentity the path
     * is asset-relative, for example "ajx_file_base/d". Otherwise it is absolute under the eid's
     * ajxbase.
     */
    public String getBundlePath(String name) {
        BundleInfo bundle;
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            bundle = localHolder.get(name);
        } else {
            bundle = bundleInfoMap.get(name);
        }
        if (bundle == null) {
            return "";
        }
        if (TextUtils.isEmpty(bundle.dirName)) {
            return "";
        }
        if (!ServiceConfig.INSTANCE.shouldRestoreIdentity()) {
            return getAjxBaseDir() + "/" + bundle.dirName;
        }
        StringBuilder sb = new StringBuilder();
        String prefix = this.customBaseDir == null ? "ajx_file_base" : this.customBaseDir;
        return sb.append(prefix).append("/").append(bundle.dirName).toString();
    }

    /**
     * Recomputes baseDir as a side effect, so later clears and merges use the current diff
     * directory name.
     */
    public String getFilesDirPath() {
        String path = context.getFilesDir() + "/" + getDiffDirName();
        baseDir = new File(path);
        return baseDir.getAbsolutePath();
    }

    public void setUpdateListener(UpdateResultListener listener) {
        this.updateListener = listener;
    }

    /**
     * One-app update check for a caller that wants only the download result. When diffUpdater
     * already has ready items, it reports null and restores the updater state instead of asking
     * the server. The body is sent whatever fillOneAppPackages returns.
     */
    public void checkUpdateFromServer(DownloadedCallback callback) {
        if (diffUpdater.readyQueue.isEmpty()) {
            logSessionId = StatHelper.generateSessionId();
            String url = ServiceConfig.INSTANCE.getServerHost() + PATH_HANDSHAKE;
            JSONObject reqParams = new JSONObject();
            JSONObject bodyObj = new JSONObject();
            fillOneAppPackages(bodyObj);
            try {
                reqParams.put("url", url);
                reqParams.put("method", "post");
                reqParams.put("body", bodyObj);
                JSONObject aosSign = new JSONObject();
                JSONArray list = new JSONArray();
                list.put("_yy_eid");
                list.put("_yy_ts");
                list.put("channel");
                aosSign.put("sign", list);
                reqParams.put("aosSign", aosSign);
            } catch (JSONException e) {
                // Ignored
            }
            ServiceLocator2.getService(TtsEngineListener.class).onHandshake(reqParams.toString(), new ResultCallback6() {
                @Override
                public void onLoaded(@NonNull HttpResponse4 response) {
                    // On 200 the result carries the downloaded and total sizes. Exceptions are
                    // only logged, and then callback is not called. Any other status reports an
                    // empty UpdateResult.
                    if (response.getStatusCode() == 200) {
                        try {
                            String dataStr = new JSONObject(response.getBody()).optString("data");
                            UpdateResult res = new UpdateResult();
                            diffUpdater.applyPublishResponse(dataStr, false, res);
                            long[] sizes = diffUpdater.getDownloadedSizes();
                            res.downloadedSize = sizes[0];
                            res.totalSize = sizes[1];
                            callback.onDownloaded(res);
                            JSONObject stats = StatHelper.buildStatObject(dataStr, true, false);
                            StatHelper.logStat(16, 0, "check update for bundle update", false, logSessionId, stats);
                        } catch (Exception e) {
                            Logger2.logStackTrace(e);
                        }
                    } else {
                        callback.onDownloaded(new UpdateResult(0, 0L));
                        StatHelper.logEvent(11, -1, "check update error ", false, logSessionId);
                    }
                }
            });
        } else {
            callback.onDownloaded(null);
            diffUpdater.restoreState();
        }
    }

    /**
     * Sends state 6 with no result. It does nothing when no listener is set.
     */
    public void notifyListener() {
        UpdateResultListener listener = updateListener;
        if (listener != null) {
            listener.onResult(null, 6);
        }
    }

    /**
     * Pauses diffUpdater, cancels and drops the task, then saves the reset store.
     */
    public void resetState() {
        diffUpdater.pauseAll();
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel();
            currentTask = null;
        }
        persistBundles();
    }

    /**
     * state values used here: 2 = update applied, 3 = failed, 4 = downloads pending with sizes, 6
     * = notifyListener.
     */
    public interface UpdateResultListener {
        void onResult(UpdateResult result, int state);
    }

    /**
     * Static bridge so the anonymous listener in loadAjx can reach onStartDone.
     */
    public static void invokeStartDone(AjxBundleManager manager, boolean isYydj, StartCallback ctx, boolean reloadEffect) {
        manager.onStartDone(isYydj, ctx, reloadEffect);
    }

    /**
     * Records reset-mode download results into tmpBundleNames and localHolder. For mode "2", null
     * sends state "0" and an empty list sends "1". Each named patch is upserted, the store is
     * saved and saveBundleInfo runs. For mode "2" the name:version list then goes out as state
     * "2".
     */
    public void handleDownloadResult(List<PatchInfo> patches, String requestMode) {
        if (TextUtils.equals("2", requestMode)) {
            if(patches == null){
                AjxBundleManager.getInstance().sendDelayedMessage("0");
            }else if(patches.size() <= 0){
                AjxBundleManager.getInstance().sendDelayedMessage("1");
            }
        }
        if (patches != null && patches.size() > 0) {
            boolean loaded = false;
            boolean first = false;
            StringBuilder sbName = new StringBuilder();
            StringBuilder sbPatch = new StringBuilder();
            long curTime = System.currentTimeMillis();
            for (PatchInfo patch : patches) {
                if (TextUtils.isEmpty(patch.bundleName)) {
                    continue;
                }
                // Overwritten on every named patch, so only the last one decides the isFull flag
                // passed to saveBundleInfo. For example, types [1,2] give false.
                first = 1 == patch.type;
                sbName.append(patch.bundleName).append(":")
                        .append(AjxFileInfo.getLoadedDiffAjxFileVersion(patch.bundleName))
                        .append(";");
                sbPatch.append(patch.bundleName).append(":").append(patch.version).append(";");
                if (tmpBundleNames.contains(patch.bundleName)) {
                    BundleInfo bundle = localHolder.get(patch.bundleName);
                    if (bundle != null) {
                        // A patch is recorded only when AccountUtil.shouldAddPatch accepts it. The
                        // interval and time fields are updated regardless.
                        if (AccountUtil.shouldAddPatch(patch)) {
                            bundle.addPatch(patch.patchName, patch.patchVersion);
                        }
                        long interval = patch.checkInterval;
                        // -10000 keeps the existing interval. New entries fall back to -1 instead.
                        if (interval != -10000L) {
                            bundle.checkInterval = interval;
                        }
                        // In reset mode a type 2 patch also moves the bundle's directory to the
                        // patch name.
                        if (ServiceConfig.INSTANCE.shouldResetIdentity() && patch.type == 2) {
                            bundle.dirName = patch.patchName;
                        }
                        bundle.lastCheckTime = curTime;
                    } else {
                        bundle = new BundleInfo(patch.bundleName, "", patch.env);
                        if (AccountUtil.shouldAddPatch(patch)) {
                            bundle.addPatch(patch.patchName, patch.patchVersion);
                        }
                        long interval = patch.checkInterval;
                        if (interval != -10000L) {
                            bundle.checkInterval = interval;
                        } else {
                            bundle.checkInterval = -1;
                        }
                        if (ServiceConfig.INSTANCE.shouldResetIdentity() && patch.type == 2) {
                            bundle.dirName = patch.patchName;
                        }
                        bundle.lastCheckTime = curTime;
                        localHolder.put(patch.bundleName, bundle);
                    }
                } else {
                    tmpBundleNames.add(patch.bundleName);
                    String dirOverride = (ServiceConfig.INSTANCE.shouldResetIdentity() && patch.type == 2) ? patch.patchName : "";
                    BundleInfo bundle = new BundleInfo(patch.bundleName, dirOverride, patch.env);
                    if (AccountUtil.shouldAddPatch(patch)) {
                        bundle.addPatch(patch.patchName, patch.patchVersion);
                    }
                    long interval = patch.checkInterval;
                    if (interval != -10000L) {
                        bundle.checkInterval = interval;
                    } else {
                        bundle.checkInterval = -1;
                    }
                    bundle.lastCheckTime = curTime;
                    localHolder.put(patch.bundleName, bundle);
                }
                loaded = true;
            }

            if (sbName.length() > 0) {
                StatHelper.logEvent(10, 0, sbName.toString(), resultCallback != null, logSessionId);
            }
            // The listener is notified once and then dropped. loaded is false only when every
            // patch lacked a bundle name.
            if (resultCallback != null) {
                if (loaded) {
                    resultCallback.onSuccess();
                } else {
                    resultCallback.onFailed();
                }
                resultCallback = null;
            }
            persistBundles();
            if (!patches.isEmpty()) {
                saveBundleInfo(ServiceConfig.INSTANCE.isUnbound(), first);
            }
            if(TextUtils.equals("2", requestMode)){
                downloadedBundleInfo = sbPatch.toString();
                AjxBundleManager.getInstance().sendDelayedMessage("2");
            }
            return;
        }
        // With no patches the listener still hears onFailed, and the current store is saved.
        if (resultCallback != null) {
            resultCallback.onFailed();
            resultCallback = null;
        }
        persistBundles();
    }


    /**
     * Regular-mode counterpart of handleDownloadResult. It always sends the state message: "0" for
     * null, "1" for empty, "2" after recording.
     */
    public void handleDiffInfo(List<PatchInfo> patches) {
        if (patches == null) {
            AjxBundleManager.getInstance().sendDelayedMessage("0");
        } else if (patches.size() <= 0) {
            AjxBundleManager.getInstance().sendDelayedMessage("1");
        }
        if (patches != null && patches.size() > 0) {
            boolean loaded = false;
            StringBuilder sbName = new StringBuilder();
            StringBuilder sbPatch = new StringBuilder();
            long curTime = System.currentTimeMillis();
            for (PatchInfo patch : patches) {
                if (TextUtils.isEmpty(patch.bundleName)) {
                    continue;
                }
                sbName.append(patch.bundleName).append(":")
                        .append(AjxFileInfo.getLoadedDiffAjxFileVersion(patch.bundleName))
                        .append(";");
                sbPatch.append(patch.bundleName).append(":").append(patch.version).append(";");
                // Upserts into the regular store. Unlike the reset-mode handlers, every patch is
                // added with no shouldAddPatch filter.
                if (bundleNames.contains(patch.bundleName)) {
                    BundleInfo bundle = bundleInfoMap.get(patch.bundleName);
                    if (bundle != null) {
                        bundle.addPatch(patch.patchName, patch.patchVersion);
                        long interval = patch.checkInterval;
                        if (interval != -10000L) {
                            bundle.checkInterval = interval;
                        }
                        bundle.lastCheckTime = curTime;
                    } else {
                        bundle = new BundleInfo(patch.bundleName, "", patch.env);
                        bundle.addPatch(patch.patchName, patch.patchVersion);
                        long interval = patch.checkInterval;
                        if (interval != -10000L) {
                            bundle.checkInterval = interval;
                        } else {
                            bundle.checkInterval = -1;
                        }
                        bundle.lastCheckTime = curTime;
                        bundleInfoMap.put(patch.bundleName, bundle);
                    }
                } else {
                    bundleNames.add(patch.bundleName);
                    BundleInfo bundle = new BundleInfo(patch.bundleName, "", patch.env);
                    bundle.addPatch(patch.patchName, patch.patchVersion);
                    long interval = patch.checkInterval;
                    if (interval != -10000L) {
                        bundle.checkInterval = interval;
                    } else {
                        bundle.checkInterval = -1;
                    }
                    bundle.lastCheckTime = curTime;
                    bundleInfoMap.put(patch.bundleName, bundle);
                }
                loaded = true;
            }

            if (sbName.length() > 0) {
                StatHelper.logEvent(10, 0, sbName.toString(), resultCallback != null, logSessionId);
            }
            if (resultCallback != null) {
                if (loaded) {
                    resultCallback.onSuccess();
                } else {
                    resultCallback.onFailed();
                }
                resultCallback = null;
            }

            // The regular store is saved before the publish id is cached, so a later response with
            // the same id is skipped by checkPublishIdChange.
            saveBundleNamesToSp();
            cachePublishId = baseUpdater.lastPublishOrderId;
            downloadedBundleInfo = sbPatch.toString();
            AjxBundleManager.getInstance().sendDelayedMessage("2");
            return;
        }
        if (resultCallback != null) {
            resultCallback.onFailed();
            resultCallback = null;
        }
        saveBundleNamesToSp();
    }



    /**
     * Records the full downloads queued by handleRollbackInfo into the reset store. Every named
     * bundle first has its patches cleared. Patches flagged skipped stop there, and the rest are
     * upserted as in handleDownloadResult. A null or empty list does nothing and sends no state.
     */
    public void onPatchDownloadedFull(List<PatchInfo> patchInfos) {
        if (patchInfos != null) {
            if (patchInfos.size() > 0) {
                StringBuilder cmdsSb = new StringBuilder();
                StringBuilder patchSb = new StringBuilder();
                long curTime = System.currentTimeMillis();
                for (PatchInfo pi : patchInfos) {
                    if (TextUtils.isEmpty(pi.bundleName)) {
                        continue;
                    }
                    cmdsSb.append(pi.bundleName).append(":").append(AjxFileInfo.getLoadedDiffAjxFileVersion(pi.bundleName)).append(";");
                    patchSb.append(pi.bundleName).append(":").append(pi.version).append(";");
                    // Clearing comes before the skipped check, so a skipped bundle ends with no
                    // patches recorded.
                    markBundleChecked(pi.bundleName);
                    if (pi.skipped) {
                        continue;
                    }
                    if (tmpBundleNames.contains(pi.bundleName)) {
                        BundleInfo bundle = localHolder.get(pi.bundleName);
                        if (bundle != null) {
                            if (AccountUtil.shouldAddPatch(pi)) {
                                bundle.addPatch(pi.patchName, pi.patchVersion);
                            }
                            long interval = pi.checkInterval;
                            if (interval != -10000L) {
                                bundle.checkInterval = interval;
                            }
                            if (ServiceConfig.INSTANCE.shouldResetIdentity() && pi.type == 2) {
                                bundle.dirName = pi.patchName;
                            }
                            bundle.lastCheckTime = curTime;
                        } else {
                            bundle = new BundleInfo(pi.bundleName, "", pi.env);
                            if (AccountUtil.shouldAddPatch(pi)) {
                                bundle.addPatch(pi.patchName, pi.patchVersion);
                            }
                            long interval = pi.checkInterval;
                            if (interval != -10000L) {
                                bundle.checkInterval = interval;
                            } else {
                                bundle.checkInterval = -1;
                            }
                            if (ServiceConfig.INSTANCE.shouldResetIdentity() && pi.type == 2) {
                                bundle.dirName = pi.patchName;
                            }
                            bundle.lastCheckTime = curTime;
                            localHolder.put(pi.bundleName, bundle);
                        }
                    } else {
                        tmpBundleNames.add(pi.bundleName);
                        String dirName = (ServiceConfig.INSTANCE.shouldResetIdentity() && pi.type == 2) ? pi.patchName : "";
                        BundleInfo bundle = new BundleInfo(pi.bundleName, dirName, pi.env);
                        if (AccountUtil.shouldAddPatch(pi)) {
                            bundle.addPatch(pi.patchName, pi.patchVersion);
                        }
                        long interval = pi.checkInterval;
                        if (interval != -10000L) {
                            bundle.checkInterval = interval;
                        } else {
                            bundle.checkInterval = -1;
                        }
                        bundle.lastCheckTime = curTime;
                        localHolder.put(pi.bundleName, bundle);
                    }
                }

                if (cmdsSb.length() > 0) {
                    StatHelper.logEvent(10, 0, cmdsSb.toString(), resultCallback != null, logSessionId);
                }

                persistBundles();
                if (!patchInfos.isEmpty()) {
                    // Rollback downloads are always saved as full (isFull true).
                    saveBundleInfo(ServiceConfig.INSTANCE.isUnbound(), true);
                }
                // The rollback JSON goes to the bridge, or waits in pendingFlag until
                // setWebBridge.
                sendStateMessage(rollbackInfo);
            }
        }
    }

    /**
     * Regular-store counterpart of onPatchDownloadedFull, using markBundleLoaded and unconditional
     * addPatch. patchInfos must be non-null, and the empty case still saves and sends the state
     * message.
     */
    public void onRollbackPatchReady(List<PatchInfo> patchInfos) {
        StringBuilder cmdSb = new StringBuilder();
        StringBuilder patchSb = new StringBuilder();
        long curTime = System.currentTimeMillis();
        for (PatchInfo patch : patchInfos) {
            if (TextUtils.isEmpty(patch.bundleName)) {
                continue;
            }

            cmdSb.append(patch.bundleName).append(":").append(AjxFileInfo.getLoadedDiffAjxFileVersion(patch.bundleName)).append(";");
            patchSb.append(patch.bundleName).append(":").append(patch.version).append(";");
            markBundleLoaded(patch.bundleName);

            // As in the reset-mode handler, a skipped bundle keeps its patches cleared.
            if (patch.skipped) {
                continue;
            }
            if (bundleNames.contains(patch.bundleName)) {
                BundleInfo bundle = bundleInfoMap.get(patch.bundleName);
                if (bundle != null) {
                    String removePatchName = "onDownloadRollbackPatchReady addPatch" + patch.patchName;
                    bundle.addPatch(patch.patchName, patch.patchVersion);
                    long interval = patch.checkInterval;
                    if (interval != -10000L) {
                        bundle.checkInterval = interval;
                    }
                    bundle.lastCheckTime = curTime;
                } else {
                    bundle = new BundleInfo(patch.bundleName, "", patch.env);
                    bundle.addPatch(patch.patchName, patch.patchVersion);
                    long interval = patch.checkInterval;
                    if (interval != -10000L) {
                        bundle.checkInterval = interval;
                    } else {
                        bundle.checkInterval = -1;
                    }
                    bundle.lastCheckTime = curTime;
                    bundleInfoMap.put(patch.bundleName, bundle);
                }
            } else {
                bundleNames.add(patch.bundleName);
                BundleInfo bundle = new BundleInfo(patch.bundleName, "", patch.env);
                bundle.addPatch(patch.patchName, patch.patchVersion);
                long interval = patch.checkInterval;
                if (interval != -10000L) {
                    bundle.checkInterval = interval;
                } else {
                    bundle.checkInterval = -1;
                }
                bundle.lastCheckTime = curTime;
                bundleInfoMap.put(patch.bundleName, bundle);
            }
        }

        if (cmdSb.length() > 0) {
            StatHelper.logEvent(10, 0, cmdSb.toString(), resultCallback != null, logSessionId);
        }
        saveBundleNamesToSp();
        sendStateMessage(rollbackInfo);
    }

    /**
     * Single result for a pending download. The handlers call exactly one of the two methods and
     * then drop the callback.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Outcome of a start, invoked from onStartDone after the engine switch.
     */
    public interface StartCallback {
        void onSuccess2();

        void onFailure();
    }

    /**
     * Receives diffUpdater's result from checkUpdateFromServer. The result is null when the
     * updater already had ready items.
     */
    public interface DownloadedCallback {
        void onDownloaded(UpdateResult result);
    }

}
