/*
 * Runs patches one at a time. enqueueBundles filters a list into completedList and pendingQueue,
 * then starts the first job. Each job's success or failure callback logs the outcome and calls
 * onTaskFinished, which starts the next job. Once the queue is empty, it clears the manager's
 * patch lists and flushes. flush records unfinished patches with the bundle manager and hands
 * completedList to one of two manager methods, chosen by the service config. It then clears busy.
 * Calls to enqueueBundles are ignored while busy is set.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁队列
 */
public class PatchQueue {

    public static final class InstanceHolder {
        public static final PatchQueue INSTANCE = new PatchQueue();

        public static PatchQueue getInstance() {
            return INSTANCE;
        }
    }

    public static PatchQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    public PatchQueue() {

    }

    /**
     * 待处理的任务
     */
    public volatile Deque<PatchInfo> pendingQueue = new ArrayDeque<>();

    /**
     * 已收集的补丁
     */
    public final List<PatchInfo> completedList = new ArrayList<>();

    /**
     * 任务状态
     */
    public volatile boolean busy;

    /**
     * 任务执行的回调
     */
    public PatchInfo.Callback callback = new PatchInfo.Callback() {

        // Success and failure differ only in the logged result, and either way the queue advances.
        @Override
        public void onSuccess(PatchInfo info) {
            Map<String, String> argMap = new ArrayMap<>();
            argMap.put("action", "PatchRunCallBack");
            argMap.put("result", "onSuccesses");
            argMap.put("info", info.fileName);
            AjxLogger.log("ajxBundleRollBack", argMap);
            onTaskFinished();
        }

        @Override
        public void onFailed(PatchInfo info) {
            Map<String, String> argMap = new ArrayMap<>();
            argMap.put("action", "PatchRunCallBack");
            argMap.put("result", "onFailed");
            argMap.put("info", info.fileName);
            AjxLogger.log("ajxBundleRollBack", argMap);
            onTaskFinished();
        }
    };

    /**
     * 补丁执行结束后执行下一次任务
     */
    public final void onTaskFinished() {
        // An empty queue ends the run. busy is cleared here before flush, which clears it again at
        // its end.
        if (pendingQueue.isEmpty()) {
            busy = false;
            AjxBundleManager.getInstance().clearPatchLists();
            flush();
        } else {
            startNext();
        }
    }

    /**
     * 添加补丁并依次执行
     */
    public void enqueueBundles(List<PatchInfo> list) {
        // A list that arrives during a run is dropped, not merged into the current run.
        if (busy) {
            return;
        }

        // Fills completedList and pendingQueue. completedList is cleared first, so it holds only
        // this call's patches.
        completedList.clear();
        filterBundles(list);
        // If nothing was queued, the run ends at once without executing anything. completedList,
        // which may still hold finished patches, is still reported.
        if (pendingQueue.isEmpty()) {
            AjxBundleManager.getInstance().clearPatchLists();
            flush();
        } else {
            // busy is set before the first job starts, so an enqueue call made while that job runs
            // is ignored.
            busy = true;
            startNext();
        }
    }

    /**
     * 收集未完成的补丁
     */
    public final void collectBundles() {
        JSONArray array = new JSONArray();
        List<PatchInfo> list = new ArrayList<PatchInfo>();
        // Only non-null, unfinished patches are recorded. Patches that finish still carry that
        // flag and are skipped.
        for (PatchInfo info : completedList) {
            if (info == null) {
                continue;
            }
            if (info.finished) {
                continue;
            }
            list.add(info);
            JSONObject object = new JSONObject();
            // A JSON error is only logged, and the possibly incomplete object is still added to
            // the array.
            try {
                object.put("bundleName", info.bundleName);
                object.put("fileName", info.fileName);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            array.put(object);
        }
        // Each call adds one entry to both manager lists, or to neither when there are no
        // unfinished patches.
        if (array.length() > 0) {
            // 补丁名称序列化并添加到补丁名称列表
            AjxBundleManager.getInstance().getPatchNames().add(array.toString());
            // 原始补丁添加到补丁组
            AjxBundleManager.getInstance().getPatchGroups().add(list);
        }
    }

    /**
     * 补丁筛选: 已完成的直接记录, 就绪且可加载的加入队列
     */
    public final void filterBundles(List<PatchInfo> list) {
        for (PatchInfo info : list) {
            // Finished patches are kept for reporting and get status 4, but they are never queued.
            if (info.finished) {
                info.status = 4;
                completedList.add(info);
                continue;
            }
            // An unfinished patch that is not ready or is refused by shouldLoad goes into neither
            // list.
            if (info.isReady() && shouldLoad(info)) {
                completedList.add(info);
                pendingQueue.add(info);
            }
        }
    }

    /**
     * 从队列中取出补丁并执行
     */
    public final void startNext() {
        // On an empty queue poll returns null, so nothing runs and no callback fires.
        PatchInfo info = pendingQueue.poll();

        if (info != null) {
            info.execute(callback);
        }
    }

    public final void flush() {
        collectBundles();
        // completedList holds the finished patches together with the ones that were queued,
        // whatever their outcome.
        if (ServiceConfig.INSTANCE.shouldResetIdentity()) {
            AjxBundleManager.getInstance().onPatchDownloadedFull(completedList);
        } else {
            AjxBundleManager.getInstance().onRollbackPatchReady(completedList);
        }

        busy = false;
    }

    /**
     * @param patchInfo 补丁information
     * @return true-可加载，false-不可加载
     */
    public final boolean shouldLoad(PatchInfo patchInfo) {
        String bundleScope;
        // A scope set on the patch wins. Otherwise the bundle's scope is used, and an unknown
        // bundle counts as an empty scope.
        if (!TextUtils.isEmpty(patchInfo.scope)) {
            bundleScope = patchInfo.scope;
        } else {
            BundleInfo bundleInfo = AjxBundleManager.getInstance().getBundleInfo(patchInfo.bundleName);
            bundleScope = bundleInfo != null ? bundleInfo.scope : "";
        }

        // Only "web", in any case, blocks loading. For example, "Web" returns false, while "ALL",
        // an empty scope or any other text returns true.
        if (TextUtils.isEmpty(bundleScope)) {
            return true;
        } else {
            if ("all".equalsIgnoreCase(bundleScope)) {
                return true;
            } else if ("web".equalsIgnoreCase(bundleScope)) {
                return false;
            } else {
                return true;
            }
        }
    }

}
