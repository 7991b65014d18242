/*
 * Reads and checks the files of a bundle folder without throwing: read errors become "" or null,
 * and parse errors become false or an empty list. The checks build on one another. isBaseMissing
 * only looks for bundle_info.json, isBaseDirValid also requires a directory, and isBundleDirValid
 * parses the file and requires every listed fileName to exist. isBundleInfoValid reads a different
 * shape: a JSON array, not the file's object.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * File checks of a tenant's AJX base folder ("<files>/<eid>/ajxbase"): its bundle_info.json
 * lists the bundles ({"bundles": [{"name", "fileName"}, ...]}), each held in the folder under
 * its fileName.
 */
public class AccountUtil {
    public static final String BUNDLE_INFO_FILE = "bundle_info.json";

    /** The file's text, or "" when it cannot be read. */
    public static String readFileText(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            // A missing file, a failed read and a bad path all give "", which callers cannot tell
            // apart from an empty file.
            return "";
        }
    }

    /** Writes the text, making the folder first; returns whether it was written. */
    public static boolean writeText(String text, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If it fails, the write below throws and false is
            // returned.
            parent.mkdirs();
        }
        try {
            // Null text writes an empty file, and an existing file is overwritten.
            Files.write(file.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return false;
        }
    }

    public static boolean writeFileText(String text, String path) {
        return writeText(text, path);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Serialised bundle info (see BundleInfo.serialize) naming at least one bundle. */
    public static boolean isBundleInfoValid(String info) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        try {
            // Expects a top-level array. For example, [{"name":"a"}] passes while [{}] and [] do
            // not. Object text throws and gives false.
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && !TextUtils.isEmpty(item.optString("name"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static JSONArray bundles(String dir) {
        try {
            // An unreadable file reads as "", which the JSONObject parse rejects, so a missing
            // file and a broken one both give null.
            return new JSONObject(readFileText(dir + "/" + BUNDLE_INFO_FILE)).optJSONArray("bundles");
        } catch (Exception e) {
            return null;
        }
    }

    /** The names the folder's bundle_info.json lists; empty when it has none. */
    public static List<String> readBundleNames(String dir) {
        List<String> names = new ArrayList<>();
        JSONArray bundles = bundles(dir);
        // The null check in the loop condition turns a missing list into an empty result.
        for (int i = 0; bundles != null && i < bundles.length(); i++) {
            JSONObject item = bundles.optJSONObject(i);
            if (item != null && !TextUtils.isEmpty(item.optString("name"))) {
                names.add(item.optString("name"));
            }
        }
        return names;
    }

    public static boolean isBaseMissing(String dir) {
        return !new File(dir, BUNDLE_INFO_FILE).isFile();
    }

    /** The folder holds a bundle_info.json. */
    public static boolean isBaseDirValid(String dir) {
        return new File(dir).isDirectory() && !isBaseMissing(dir);
    }

    /** Every bundle the folder's bundle_info.json lists is in the folder, and it lists one. */
    public static boolean isBundleDirValid(String dir) {
        JSONArray bundles = bundles(dir);
        // An empty list also fails, so a folder whose file lists no bundles is not valid.
        if (bundles == null || bundles.length() == 0) {
            return false;
        }
        for (int i = 0; i < bundles.length(); i++) {
            JSONObject item = bundles.optJSONObject(i);
            // A non-object entry, or one with no fileName (optString gives ""), fails the whole
            // folder before any file is checked.
            if (item == null || TextUtils.isEmpty(item.optString("fileName"))
                    || !new File(dir, item.optString("fileName")).exists()) {
                return false;
            }
        }
        return true;
    }

    /** The stored base version record is broken (empty); "0" means none was stored yet. */
    public static boolean isVersionMismatch(String baseVersion) {
        // Only null or "" count as a mismatch; "0" and any other text pass.
        return TextUtils.isEmpty(baseVersion);
    }

    /** A type 2 patch replaces the bundle's folder instead of being recorded as a patch. */
    public static boolean shouldAddPatch(PatchInfo info) {
        // Null info also gives false.
        return info != null && info.type != 2;
    }
}
