/*
 * Static helpers for splash ads that keep server ad-plan JSON and a JSON list of downloaded ad
 * files in preference stores, choosing the anonymous store "yy_sp_ad" or the login store
 * "yy_sp_ad_pc" by AdManager.isUserLoggedIn at each call. saveServiceData also keeps a
 * comma-separated index of per-token plan keys, which prepareAdPlan and cleanupStaleAdFiles read
 * back and parse with parseAdPlan. prepareAdPlan checks a plan's time window and fills each item
 * with the path of its cached image; outside the window it may delete the plan's images, which are
 * stored in the FileCacheManager cache directory under their md5 as file name. Because the login
 * state picks the store, a save and a later read only meet when that state is the same at both
 * calls.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdHelper {
    /**
     * Process-wide flag, only set and read through the accessors below.
     */
    public static boolean splashShowing;

    /**
     * Reads the file-cache JSON for the current login state and keeps only entries whose file
     * still exists.
     */
    public static List<CachedAdFile> loadCachedAdFiles() {
        String fileCacheStr = getFileCacheData();
        return parseAdFiles(fileCacheStr);
    }

    /**
     * Returns "" when nothing is stored; logged-in data is keyed per user token, so each token has
     * its own plan string.
     */
    public static String getServiceData() {
        if(!AdManager.isUserLoggedIn()) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad");
            return spData.getString("yy_sp_key_data_400", "");
        } else {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad_pc");
            return spData.getString("yy_sp_key_service_data_pc_" + AdManager.getUserToken(), "");

        }
    }

    /**
     * Expects a JSON array of objects with "id" and "file_path"; null or empty input gives an
     * empty list, and malformed JSON is logged and also gives an empty list.
     */
    public static ArrayList<CachedAdFile> parseAdFiles(String fileCacheStr) {
        ArrayList<CachedAdFile> list = new ArrayList<>();
        if (!TextUtils.isEmpty(fileCacheStr)) {
            try {
                JSONArray array = new JSONArray(fileCacheStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject fileObj = array.optJSONObject(i);
                    final CachedAdFile toSave = new CachedAdFile();
                    toSave.id = fileObj.optString("id");
                    toSave.path = fileObj.optString("file_path");
                    // Entries whose file was removed from disk are dropped here, so callers never
                    // see a path that no longer exists.
                    if (new File(toSave.path).exists()) {
                        list.add(toSave);
                    }
                }
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        return list;
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns lowercase hex; any failure,
     * including a missing file, is logged and yields null.
     */
    public static final String computeFileMd5(File file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            int by = 0;
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            byte[] array = messagedigest.digest();
            StringBuilder hex = new StringBuilder();
            for (by = 0; by < array.length; by++) {
                // Pads single-digit bytes so each byte is two chars, e.g. 0x0A becomes "0a",
                // giving 32 chars for the 16-byte digest.
                if ((array[by] & 0xFF) < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toString((array[by] & 0xFF), 16));
            }
            return hex.toString();
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        } finally {
            // Closes the stream on every path, including when opening it failed and it is still
            // null.
            IOUtil.closeQuietly(is);
        }
        return null;
    }

    /**
     * Null or empty input is ignored, so an existing cache list is never overwritten with a blank
     * value.
     */
    public static void saveFileCache(String cacheFiles) {
        if (TextUtils.isEmpty(cacheFiles)) {
            return;
        }
        if(!AdManager.isUserLoggedIn()) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad");
            spData.putString("yy_sp_key_file_cache", cacheFiles);
        } else {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad_pc");
            spData.putString("yy_sp_key_file_cache_pc", cacheFiles);
        }
    }

    /**
     * Returns true only when the current time is inside the plan window and every item with an
     * image URL and md5 has a cached file; otherwise returns false, and on the out-of-window path
     * may delete image files.
     */
    public static boolean prepareAdPlan(TaskInfo2 adPlan) {
        // Rejects a missing plan or item list, and plans when AdManager.getConfigUrl is empty,
        // before any time parsing.
        if (adPlan == null || adPlan.headers == null) return false;
        if (!hasUserId()) return false;
        // Start and end times come from parseAdPlan, which stores them in message and contentType;
        // they are read as epoch milliseconds.
        String startTimeStr = adPlan.message;
        String endTimeStr = adPlan.contentType;
        // A non-numeric value throws NumberFormatException out of this method.
        long startTime = Long.parseLong(startTimeStr);
        long endTime = Long.parseLong(endTimeStr);
        Date oStartTime = new Date(startTime);
        Date oEndTime = new Date(endTime);
        Date current = new Date();
        //当前时间在有效期内
        if (current.before(oEndTime) && current.after(oStartTime)) {
            // The cache map is keyed by each cached entry's id and then looked up by an item's
            // md5, so an entry's id must equal the image md5 for a match.
            ArrayList<CachedAdFile> cachedAdFiles = parseAdFiles(getFileCacheData());
            if (cachedAdFiles != null && cachedAdFiles.size() > 0) {
                HashMap<String, String> fileCacheMap = new HashMap<>();
                for (int i = 0; i < cachedAdFiles.size(); i++) {
                    CachedAdFile cachedFile = cachedAdFiles.get(i);
                    fileCacheMap.put(cachedFile.id, cachedFile.path);
                }
                for (AdItem header : adPlan.headers) {
                    try {
                        // Items lacking an image URL or md5 are skipped and do not block success.
                        if (!TextUtils.isEmpty(header.backgroundImgUrl) && !TextUtils.isEmpty(header.backgroundImgMd5)) {
                            if (fileCacheMap.containsKey(header.backgroundImgMd5)) {
                                // The plan's adType value decides which item field receives the
                                // cached path; any other value sets none, yet the item still
                                // counts as found.
                                if (adPlan.offset == 1) {
                                    header.filePath = fileCacheMap.get(header.backgroundImgMd5);
                                } else if (adPlan.offset == 2) {
                                    header.localPath = fileCacheMap.get(header.backgroundImgMd5);
                                } else if (adPlan.offset == 3) {
                                    header.cachedFile = fileCacheMap.get(header.backgroundImgMd5);
                                }
                            } else {
                                // One missing cached image fails the whole plan at once, leaving
                                // later items unvisited.
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logStackTrace(e);
                    }
                }

                return true;
            }
            // No cached files at all means nothing can be shown.
            return false;
        } else {
            // Reached when the time is on or outside either bound, since both comparisons are
            // strict.
            if (AdManager.isDebugMode()) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                AdManager.logDebug("开屏广告展示时间已过期【" + df.format(oStartTime) + "(" + startTimeStr + ")," + df.format(oEndTime) + "(" + endTimeStr + ")】，当前时间:" + df.format(current) + ",不展示", null);
            }
        }
        //时间过了删除广告资源--清除PC当前广告数据
        if (AdManager.isUserLoggedIn()) {
            // Cleanup runs only for logged-in users and only after the window check failed, as the
            // in-window branch always returns first.
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad_pc");
            String serviceData = spData.getString("yy_sp_key_service_data_pc_name", "");
            if (!TextUtils.isEmpty(serviceData)) {
                // The index holds full preference keys, so each part is looked up directly in the
                // same store.
                String[] split = serviceData.split(",");
                Set<String> serviceKeys = new HashSet<>();
                ArrayList<TaskInfo2> otherAdPlans = new ArrayList<>();
                // 需要数组变为set集合中
                Collections.addAll(serviceKeys, split);
                // The set drops duplicate keys so no plan is parsed twice; plans that fail to
                // parse are left out.
                for (String s : serviceKeys) {
                    String itemStr = spData.getString(s, "");
                    TaskInfo2 otherplan = parseAdPlan(itemStr);
                    if (otherplan != null)
                        otherAdPlans.add(otherplan);
                }
                //如果有其他的有效期数据--判断相同图片的有效期结束时间
                if (!otherAdPlans.isEmpty() && otherAdPlans.size() > 0) {
                    int otherLen = otherAdPlans.size();
                    int currentLen = adPlan.headers.size();
                    // Collects the end times of every other plan that shares at least one image
                    // md5 with this plan.
                    Set<Long> timeSet = new HashSet<>();
                    for (int i = 0; i < otherLen; i++) {
                        List<AdItem> list = otherAdPlans.get(i).headers;
                        if (list != null && list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                for (int x = 0; x < currentLen; x++) {
                                    if (!TextUtils.isEmpty(list.get(j).backgroundImgMd5) && !TextUtils.isEmpty(adPlan.headers.get(x).backgroundImgMd5)) {
                                        //md5相同
                                        if (TextUtils.equals(list.get(j).backgroundImgMd5, adPlan.headers.get(x).backgroundImgMd5)) {
                                            //将其他广告有效期的结束时间保存到set集合中
                                            timeSet.add(Long.parseLong(otherAdPlans.get(i).contentType));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Files are kept while any plan sharing an image is still running, e.g. end
                    // times 1000 and 3000 with now at 2000 give max 3000, so nothing is deleted.
                    if (!timeSet.isEmpty()) {
                        Iterator iter = timeSet.iterator();
                        long[] resArray = new long[timeSet.size()];
                        int i = 0;
                        while (iter.hasNext()) {
                            resArray[i] = (Long) iter.next();
                            i++;
                        }
                        Date time = new Date(maxOf(resArray));
                        // Deletes when now is at or after the latest shared end time.
                        if (!new Date().before(time)) {
                            //已过期-删除本地的指定的md5图片
                            deleteAdFiles(adPlan);
                        }
                    } else {
                        //如果没有找到相同图片有效期，直接删除图片缓存
                        deleteAdFiles(adPlan);
                    }
                }
            }
        }
        // Every path past the window check reports the plan as not ready.
        return false;
    }

    //删除过期了的图片--本地上一个版本移除了或者本版本图片没有
    public static void cleanupStaleAdFiles(TaskInfo2 adPlan, boolean lastShow) {
        // Only acts for logged-in users and only when lastShow is true.
        if (!AdManager.isUserLoggedIn()) return;
        if(lastShow) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad_pc");
            String serviceData = spData.getString("yy_sp_key_service_data_pc_name", "");
            if (!TextUtils.isEmpty(serviceData)) {
                String[] split = serviceData.split(",");
                Set<String> serviceKeys = new HashSet<>();
                ArrayList<TaskInfo2> otherAdPlans = new ArrayList<>();
                // 需要数组变为set集合中
                Collections.addAll(serviceKeys, split);
                for (String s : serviceKeys) {
                    String itemStr = spData.getString(s, "");
                    TaskInfo2 otherplan = parseAdPlan(itemStr);
                    if (otherplan != null)
                        otherAdPlans.add(otherplan);
                }
                //如果有其他的有效期数据--删除本次广告中没有的图片
                if (!otherAdPlans.isEmpty() && otherAdPlans.size() > 0) {
                    int otherLen = otherAdPlans.size();
                    int currentLen = adPlan.headers.size();
                    List<AdItem> headers = new ArrayList<>();
                    for (int i = 0; i < otherLen; i++) {
                        if (otherAdPlans.get(i).headers != null && otherAdPlans.get(i).headers.size() > 0) {
                            headers.addAll(otherAdPlans.get(i).headers);
                        }
                    }
                    // For each image in the other plans, sum counts items of this plan with the
                    // same md5; a sum of zero marks the file stale.
                    for (int i = 0; i < headers.size(); i++) {
                        String headerMd5 = headers.get(i).backgroundImgMd5;
                        int sum = 0;
                        for (int x = 0; x < currentLen; x++) {
                            String currentMd5 = adPlan.headers.get(x).backgroundImgMd5;
                            if (!TextUtils.isEmpty(headerMd5) && !TextUtils.isEmpty(currentMd5)) {
                                //md5相同
                                if (TextUtils.equals(headerMd5, currentMd5)) {
                                    sum++;
                                }
                            }
                        }
                        if (sum == 0 && !TextUtils.isEmpty(headerMd5)) {
                            // The file name is the md5 inside the cache directory, matching how
                            // deleteAdFiles locates images.
                            File staleImageFile = new File(FileCacheManager.getInstance().getCacheDir() + File.separator + headers.get(i).backgroundImgMd5);
                            if (staleImageFile.exists() && staleImageFile.isFile()) {
                                FileUtils4.deleteFile(staleImageFile);
                            }

                        }

                    }
                } else {
                    //没有其他有效数据时删除本次广告的图片文件
                    List<AdItem> headers = adPlan.headers;
                    int currentLen = headers.size();
                    if (!headers.isEmpty()) {
                        for (int x = 0; x < currentLen; x++) {
                            if (!TextUtils.isEmpty(headers.get(x).backgroundImgMd5)) {
                                File f = new File(FileCacheManager.getInstance().getCacheDir() + File.separator + headers.get(x).backgroundImgMd5);
                                if (f.exists() && f.isFile()) {
                                    FileUtils4.deleteFile(f);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires a non-empty array, since element 0 is read first; e.g. {5, 9, 3} returns 9.
     */
    public static long maxOf(long[] resArray) {
        long max = resArray[0];
        for (int i = 1; i < resArray.length; i++) {
            max = max > resArray[i] ? max : resArray[i];
        }
        return max;
    }

    //删除全局区数据
    public static void clearAdCache() {
        PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad");
        spData.clear();
    }

    //删除广告计划中的图片文件
    public static void deleteAdFiles(TaskInfo2 adPlan) {
        List<AdItem> headers = adPlan.headers;
        int currentLen = headers.size();
        if (!headers.isEmpty()) {
            for (int x = 0; x < currentLen; x++) {
                if (!TextUtils.isEmpty(headers.get(x).backgroundImgMd5)) {
                    File f = new File(FileCacheManager.getInstance().getCacheDir() + File.separator + headers.get(x).backgroundImgMd5);
                    if (f.exists() && f.isFile()) {
                        FileUtils4.deleteFile(f);
                    }
                }
            }
        }
    }

    /**
     * Ignores empty data; logged-in data is stored under the token key, and that key is added to
     * the comma-separated index only if absent.
     */
    public static void saveServiceData(String data) {
        if (TextUtils.isEmpty(data)) return;
        if(!AdManager.isUserLoggedIn()) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad");
            spData.putString("yy_sp_key_data_400", data);
        } else {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad_pc");
            String serverData = spData.getString("yy_sp_key_service_data_pc_name", "");
            String ID = AdManager.getUserToken();
            spData.putString("yy_sp_key_service_data_pc_" + ID, data);

            if (!TextUtils.isEmpty(serverData)) {
                String[] serviceKeys = serverData.split(",");
                // sum counts index entries differing from this user's key, so sum equal to the
                // length means the key is new; e.g. index "..._a" with token b gives 1 of 1,
                // appending ",..._b", while token a gives 0 of 1 and leaves it.
                int sum = 0;
                for (String s : serviceKeys) {
                    if (!TextUtils.equals("yy_sp_key_service_data_pc_" + ID, s)) {
                        sum++;
                    }
                }
                if (sum == serviceKeys.length) {
                    serverData = serverData + "," + "yy_sp_key_service_data_pc_" + ID;
                    spData.putString("yy_sp_key_service_data_pc_name", serverData);
                }
            }else {
                // An empty index starts with this user's key alone.
                spData.putString("yy_sp_key_service_data_pc_name", "yy_sp_key_service_data_pc_" + ID);
            }
        }
    }

    /**
     * Returns "" when nothing is stored; the store and key depend on the current login state, as
     * in saveFileCache.
     */
    public static String getFileCacheData() {
        if(!AdManager.isUserLoggedIn()) {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad");
            return spData.getString("yy_sp_key_file_cache", "");
        } else {
            PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
            PreferenceStore2 spData = preferenceProvider.get("yy_sp_ad_pc");
            return spData.getString("yy_sp_key_file_cache_pc", "");
        }
    }

    /**
     * True exactly when AdManager.getConfigUrl returns a non-empty string.
     */
    public static boolean hasUserId() {
        return !TextUtils.isEmpty(AdManager.getConfigUrl());
    }

    public static boolean getSplashShowing() {
        return splashShowing;
    }

    public static void setSplashShowing(boolean splashShowing) {
        SplashAdHelper.splashShowing = splashShowing;
    }

    /**
     * Maps null, "" and the text "null" in any letter case to null, so later emptiness checks
     * treat them alike.
     */
    public static String emptyToNull(String v) {
        if (TextUtils.isEmpty(v)) return null;
        if ("null".equalsIgnoreCase(v)) return null;
        return v;
    }

    /**
     * Reads only the first object of the JSON array; returns null for empty or "null" input, a
     * plan without a non-empty "scroll" list, or any parse exception.
     */
    public static TaskInfo2 parseAdPlan(String planJson) {
        if (TextUtils.isEmpty(planJson) || "null".equals(planJson)) {
            String e = "parseServerData" + planJson;
        } else {
            try {
                JSONArray ary = new JSONArray(planJson);
                JSONObject planObject = ary.optJSONObject(0);
                final TaskInfo2 adPlan = new TaskInfo2();
                adPlan.offset = planObject.optInt("adType");
                // Times stay as strings here; prepareAdPlan parses them with Long.parseLong.
                adPlan.message = planObject.optString("startTime");
                adPlan.contentType = planObject.optString("endTime");
                planObject.optLong("tenantId");
                adPlan.lastModified = planObject.optLong("operationId");
                planObject.optLong("parentId");
                adPlan.path = planObject.optString("channelId");
                adPlan.length = planObject.optInt("channel");
                planObject.optString("adcode");
                adPlan.code = planObject.optInt("sort");
                adPlan.maxRetries = planObject.optInt("limitedByPersonalization");
                //展示时间
                adPlan.flags = planObject.optInt("showTime");
                //开屏广告标签
                adPlan.size = planObject.optInt("advertisingLabel");
                planObject.optInt("showSize");
                planObject.optInt("priority");
                planObject.optInt("businessType");

                ArrayList<AdItem> headers = new ArrayList<>();
                // Each scroll entry becomes one item, with missing fields normalised to null by
                // emptyToNull.
                JSONArray items = planObject.optJSONArray("scroll");
                if (items != null && items.length() > 0) {
                    for (int x = 0; x < items.length(); x++) {
                        final JSONObject item = items.optJSONObject(x);
                        AdItem itemObj = new AdItem();
                        itemObj.backgroundColor = emptyToNull(item.optString("backgroundColor"));
                        itemObj.backgroundImgUrl = emptyToNull(item.optString("backgroundImgUrl"));
                        itemObj.backgroundImgMd5 = emptyToNull(item.optString("backgroundImgMd5"));
                        itemObj.jumpLink = emptyToNull(item.optString("jumpLink"));
                        headers.add(itemObj);
                    }
                    // Items are attached only when the list is non-empty, so a returned plan
                    // always has at least one item.
                    adPlan.headers = headers;
                    return adPlan;
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
        return null;
    }
    //保存开屏引导页是否显示过
    public static void saveGuideViewShown(boolean lastShown) {
        // Stores "1" or "0" under "_guideview_show" in the "_native" store, regardless of login
        // state.
        PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 spData = preferenceProvider.get("_native");
        spData.putString("_guideview_show", lastShown?"1":"0");
    }
}
