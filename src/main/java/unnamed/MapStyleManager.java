/*
 * Manages custom map style packages unpacked under the app's mapStyle directory, tracking each
 * style's installed version in the "blm_map_style" preference store. loadCustomStyle parses a JSON
 * array of style entries and installs each one on TaskExecutor. An entry is installed only if its
 * name stays inside the style directory and its version is newer than the stored one or its data
 * file is missing. getAllCustomStyles lists styles whose style.data exists, together with their
 * stored versions. Each step reports an analytics event through reportStat.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapStyleManager {

    public static final String STYLE_DIR = FileHelper.getAppRootDir().getPath() + File.separator + "mapStyle";

    public static String getStyleDir(String name) {
        return STYLE_DIR + File.separator + name;
    }

    public static void loadCustomStyle(final String info, final JsFunctionCallback callback) {
        reportStat("initCustomStyle", info);
        // Empty input calls the callback synchronously on the caller's thread. Otherwise the
        // callback runs on the background task after every entry is attempted, whether or not each
        // entry succeeded.
        if (TextUtils.isEmpty(info)) {
            if (callback != null) {
                callback.callback();
            }
            return;
        }
        Runnable runnable = () -> {
            List<StyleInfo> list = parseStyleInfos(info);
            for (StyleInfo item : list) {
                saveStyleFile(item);
            }
            if (callback != null) {
                callback.callback();
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    public static File getExtraDataFile(String name) {
        return new File(getStyleDir(name), "style_extra.data");
    }

    public static String getAllCustomStyles() {
        JSONArray array = new JSONArray();
        // list returns null when the directory is missing, which is treated the same as empty and
        // yields "[]".
        String[] names = new File(STYLE_DIR).list();
        if (names == null || names.length == 0) {
            reportStat("getAllCustomStyle", "names is empty");
            return array.toString();
        }
        PreferenceStore store = getStylePrefs();
        try {
            for (String name : names) {
                File file = getStyleDataFile(name);
                if (file.exists()) {
                    JSONObject object = new JSONObject();
                    object.put("name", name);
                    // -1 means no version was ever stored for this name.
                    object.put("version", store.getInt(name, -1));
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        String result = array.toString();
        reportStat("getAllCustomStyle", result);
        return result;
    }

    private static boolean isInsideStyleDir(String name) {
        try {
            // Canonical paths resolve ".." and links. For example, "../x" resolves outside the
            // base and is rejected. An empty name resolves to the base itself, which lacks the
            // trailing separator and is also rejected.
            String base = new File(STYLE_DIR).getCanonicalPath();
            String target = new File(STYLE_DIR, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static void saveStyleFile(StyleInfo info) {
        if (!isInsideStyleDir(info.name)) {
            return;
        }
        PreferenceStore store = getStylePrefs();
        int lastVersion = store.getInt(info.name, -1);
        File file = getStyleDataFile(info.name);
        // For example, with a stored version of 3, an entry with version 3 is skipped while its
        // style.data exists, but it is reinstalled if that file is gone.
        boolean flag = info.version > lastVersion || !file.exists();
        reportStat("saveStyleFile", info.name + ";" + flag);
        if (!flag) {
            return;
        }
        byte[] bytes = AjxFileInfo.getFileDataByPath(info.filePath);
        if (bytes == null) {
            reportStat("saveStyleFile-empty", info.filePath);
            return;
        }
        // The archive is unpacked into STYLE_DIR itself. The existence checks look for
        // STYLE_DIR/name/style.data, so an install counts only if the archive produces that path.
        String tempPath = STYLE_DIR + File.separator + info.name + ".zip";
        try {
            FileHelper.writeBytes(tempPath, bytes);
            FileHelper.unzip(tempPath, STYLE_DIR);
            FileUtils5.deleteFile(tempPath);
            // The version is recorded only after writing, unzipping and deleting all succeed, so a
            // failed install is retried on the next load.
            store.putInt(info.name, info.version);
        } catch (Exception e) {
            reportStat("saveStyleFile-exception", e.getMessage());
        }
    }

    public static void reportStat(String action, String data) {
        Map<String, String> map = new ArrayMap<>();
        map.put("action", action);
        map.put("data", data);
        Analytics.trackEvent("native", "map_style", map);
    }

    public static File getStyleDataFile(String name) {
        return new File(getStyleDir(name), "style.data");
    }

    public static PreferenceStore getStylePrefs() {
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        return provider.get("blm_map_style");
    }

    public static class StyleInfo {

        public String name;
        public String filePath;
        public int version;

        public StyleInfo(String name, String filePath, int version) {
            this.name = name;
            this.filePath = filePath;
            this.version = version;
        }

        @Nullable
        public static StyleInfo fromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                String name = object.optString("name");
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                String filePath = object.optString("filePath");
                int version = object.optInt("version");
                return new StyleInfo(name, filePath, version);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
                return null;
            }
        }
    }

    public static List<StyleInfo> parseStyleInfos(String info) {
        List<StyleInfo> list = new ArrayList<>();
        try {
            // If the array itself is malformed, the result is empty. An element that is not an
            // object stops parsing, but the entries already parsed are kept.
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                StyleInfo item = StyleInfo.fromJson(array.getJSONObject(i).toString());
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return list;
    }
}
