/*
 * Models one AJX bundle's hot-update record and converts it to and from JSON. addPatch keeps at
 * most one entry per patch name and moves a re-applied patch to the end, so the last entry gives
 * the current version. toJson and fromJson mirror each other. serialize and parseInto carry
 * several bundles as one JSON array, keyed back into the map by name.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One AJX bundle as the hot update keeps it: its name, folder (dirName), env and scope, how often
 * it is checked (checkInterval in seconds; 0 always, negative never) and when it was last checked,
 * and the patches applied to it in order.
 */
public class BundleInfo {
    public String name;
    public String dirName;
    public String env;
    public String scope = "";
    public long checkInterval = -1;
    public long lastCheckTime;
    public String baseDir = "";
    public String baseVersion = "";
    /** Applied patches as [patchName, patchVersion], oldest first. */
    public final List<String[]> patches = new ArrayList<>();

    public BundleInfo(String name, String dirName, String env) {
        this.name = name;
        this.dirName = dirName;
        this.env = env;
    }

    public void addPatch(String patchName, String patchVersion) {
        // The loop walks backwards so that remove(i) does not shift entries it has not yet
        // visited. For example, [[p1,1],[p2,1]] plus (p1,2) becomes [[p2,1],[p1,2]].
        for (int i = patches.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(patches.get(i)[0], patchName)) {
                patches.remove(i);
            }
        }
        patches.add(new String[]{patchName, patchVersion});
    }

    public void clearPatches() {
        patches.clear();
    }

    public void setBaseDir(String dir) {
        baseDir = dir;
    }

    public void refreshDir(String dir) {
        setBaseDir(dir);
    }

    /** Known only from patches and without any left: nothing of it is on disk to keep. */
    public boolean isStale() {
        // Only the patch list is consulted, so a bundle that has a base version but no patches
        // also counts as stale.
        return patches.isEmpty();
    }

    /** The version of the newest applied patch, else the base version. */
    public String getCurrentVersion() {
        // With patches [[p1,1],[p2,3]] this returns 3. With no patches it returns baseVersion,
        // which stays empty until it is set.
        return patches.isEmpty() ? baseVersion : patches.get(patches.size() - 1)[1];
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("dirName", dirName);
        object.put("env", env);
        object.put("scope", scope);
        object.put("checkInterval", checkInterval);
        object.put("lastCheckTime", lastCheckTime);
        object.put("baseDir", baseDir);
        object.put("baseVersion", baseVersion);
        JSONArray list = new JSONArray();
        for (String[] patch : patches) {
            // Each patch is written as a two-element array [name, version], the shape that
            // fromJson reads back by index.
            list.put(new JSONArray().put(patch[0]).put(patch[1]));
        }
        object.put("patches", list);
        return object;
    }

    public static BundleInfo fromJson(JSONObject object) {
        // Missing keys fall back to empty strings, except env, which defaults to all, and
        // checkInterval, which defaults to -1. No missing key ever makes this method throw.
        BundleInfo info = new BundleInfo(object.optString("name"), object.optString("dirName"), object.optString("env", "all"));
        info.scope = object.optString("scope");
        info.checkInterval = object.optLong("checkInterval", -1);
        info.lastCheckTime = object.optLong("lastCheckTime");
        info.baseDir = object.optString("baseDir");
        info.baseVersion = object.optString("baseVersion");
        JSONArray list = object.optJSONArray("patches");
        // A missing patches array leaves the list empty, and entries that are not arrays are
        // skipped. Patches are appended directly rather than through addPatch, so any repeats in
        // the text are kept.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray patch = list.optJSONArray(i);
            if (patch != null) {
                info.patches.add(new String[]{patch.optString(0), patch.optString(1)});
            }
        }
        return info;
    }

    /** The named bundles that have an entry, as a JSON array, in the names' order. */
    public static String serialize(List<String> names, Map<String, BundleInfo> map) {
        JSONArray array = new JSONArray();
        for (String name : names) {
            BundleInfo info = map.get(name);
            // Names without a map entry are skipped, and a bundle whose toJson fails is logged and
            // left out. The array can therefore be shorter than names.
            if (info == null) {
                continue;
            }
            try {
                array.put(info.toJson());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        return array.toString();
    }

    /** Adds the bundles of serialised text to the map; malformed text adds what came before. */
    public static void parseInto(String text, Map<String, BundleInfo> map) {
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                BundleInfo info = fromJson(array.getJSONObject(i));
                // Records without a name are dropped. A later record with the same name replaces
                // an earlier one, and map entries that are not in the text stay as they were.
                if (!TextUtils.isEmpty(info.name)) {
                    map.put(info.name, info);
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }
}
