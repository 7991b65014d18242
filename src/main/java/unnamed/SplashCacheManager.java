/*
 * Manages cached splash ad images and the stored records that pair each image MD5 with a file
 * path. Records are read through SplashAdHelper.loadCachedAdFiles and rewritten whole as a JSON
 * array string through saveFileCache, so each updater loads, edits and saves the full list.
 * syncSplashRecords and cleanUnusedSplashFiles prune records and files against the active ad
 * items, and getSplashPaths returns only paths still on disk.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashCacheManager {
    /**
     * Keeps only cached records whose id (image MD5) is still among items, in items' order. A null list leaves
     * the cache untouched; an empty list clears every record.
     */
    public static void syncSplashRecords(List<AdItem> items) {
        if (items == null) return;

        List<CachedAdFile> existingRecords = SplashAdHelper.loadCachedAdFiles();
        Map<String, String> idToPathMap = new HashMap<>();
        for (CachedAdFile record : existingRecords) {
            idToPathMap.put(record.id, record.path);
        }

        JSONArray updatedRecords = new JSONArray();
        for (AdItem item : items) {
            // A failure building one record is logged and that item is skipped; the others are
            // still written.
            try {
                if (idToPathMap.containsKey(item.backgroundImgMd5)) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", item.backgroundImgMd5);
                    obj.put("file_path", idToPathMap.get(item.backgroundImgMd5));
                    updatedRecords.put(obj);
                }
            } catch (Exception ee) {
                Logger2.logStackTrace(ee);
            }
        }

        SplashAdHelper.saveFileCache(updatedRecords.toString());
    }

    public static TaskInfo2 loadSplash(Context context, String args) {
        if (context == null || TextUtils.isEmpty(args)) return null;

        // A plan that fails to parse or lacks headers clears the ad cache and returns null; only a
        // plan passing both checks has its raw string saved.
        TaskInfo2 info = SplashAdHelper.parseAdPlan(args);
        if (info == null) {
            SplashAdHelper.clearAdCache();
            return null;
        }

        if (info.headers == null) {
            SplashAdHelper.clearAdCache();
            return null;
        }

        SplashAdHelper.saveServiceData(args);
        return info;
    }

    public static void cleanUnusedSplashFiles(List<AdItem> activeItems) {
        // Does nothing unless external storage is mounted; a plain file sitting where the splash
        // directory should be is deleted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return;

        File directory = new File(AdManager.getDownloadDir(), "/splash");
        if (!directory.exists()) return;

        if (!directory.isDirectory()) {
            FileUtils4.deleteFile(directory);
            return;
        }

        // The scan and deletions run on TaskExecutor's thread, so this method returns before any
        // file is removed, and activeItems is read later from that thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File[] files = directory.listFiles();
                // listFiles returns null on an I/O error; that and an empty directory both leave
                // nothing to do.
                if (files == null || files.length <= 0) return;

                for (File file : files) {
                    boolean shouldDelete = true;
                    for (AdItem item : activeItems) {
                        // Entries are matched by exact name against item image MD5s; every other entry
                        // goes to deleteFile.
                        if (file.getName().equals(item.backgroundImgMd5)) {
                            shouldDelete = false;
                        }
                    }

                    if (shouldDelete) {
                        FileUtils4.deleteFile(file);
                    }
                }
            }
        });
    }

    public static void saveSplashPath(String id, String path) {
        boolean isFound = false;
        CachedAdFile newFile = new CachedAdFile();
        newFile.id = id;
        newFile.path = path;

        List<CachedAdFile> cachedFiles = SplashAdHelper.loadCachedAdFiles();
        // size is read before any add, so the index loop below covers only the records loaded from
        // storage.
        int size = cachedFiles.size();

        // When the user is not logged in, an existing record with the same id gets the new path;
        // otherwise the record is appended unless one with the same id exists.
        if (!AdManager.isUserLoggedIn()) {
            // Every record with a matching id is updated, so duplicates all get the new path.
            for (CachedAdFile file : cachedFiles) {
                if (file.id.equals(newFile.id)) {
                    file.path = newFile.path;
                    isFound = true;
                }
            }

            if (!isFound) {
                cachedFiles.add(newFile);
            }

        } else if (cachedFiles.size() > 0) {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(newFile.id, cachedFiles.get(i).id)) {
                    isFound = true;
                }
            }

            if (!isFound) {
                cachedFiles.add(newFile);
            }

        } else {
            cachedFiles.add(newFile);
        }

        JSONArray array = new JSONArray();
        for (CachedAdFile file : cachedFiles) {
            array.put(file.toJson());
        }

        SplashAdHelper.saveFileCache(array.toString());
    }

    public static List<String> getSplashPaths() {
        List<CachedAdFile> cachedFiles = SplashAdHelper.loadCachedAdFiles();
        // Returns null, not an empty list, when no records exist; records whose files are gone are
        // skipped, so the result can still be empty.
        if (cachedFiles.isEmpty()) return null;

        ArrayList<String> paths = new ArrayList<>();
        for (CachedAdFile file : cachedFiles) {
            File cached = new File(file.path);
            if (!cached.exists()) continue;

            paths.add(file.path);
        }

        return paths;
    }
}
