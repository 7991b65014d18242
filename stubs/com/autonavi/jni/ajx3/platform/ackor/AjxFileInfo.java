// Stand-in for the AJX3 engine's bundle file access (com.autonavi.jni.ajx3, not available here).
// An AjxFileInfo names the base bundle an engine switch loads (engine dir, files dir, bundle
// info). The static calls read files of the loaded base: "path://bundle/dir/file" is the file
// bundle/dir/file under the base's files dir. Patches are not kept apart here, so every patch
// index reads the same tree.
package com.autonavi.jni.ajx3.platform.ackor;

import com.autonavi.minimap.ajx3.Ajx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AjxFileInfo {
    public static final int FILE_INIT_MODE = 1;
    public static int initMode;

    public final String enginePath;
    public final String basePath;
    public final String bundleInfo;

    public AjxFileInfo(String enginePath, String basePath, String bundleInfo) {
        this.enginePath = enginePath;
        this.basePath = basePath;
        this.bundleInfo = bundleInfo;
    }

    private static String noScheme(String path) {
        int i = path.indexOf("://");
        return i >= 0 ? path.substring(i + 3) : path;
    }

    /** The bundle a path belongs to: its first segment ("path://a/b/c.js" gives "a"). */
    public static String getBundleName(String path) {
        if (path == null) {
            return null;
        }
        String p = noScheme(path);
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        int slash = p.indexOf('/');
        return slash >= 0 ? p.substring(0, slash) : p;
    }

    private static File fileOf(String path) {
        AjxFileInfo base = Ajx.getInstance().getBaseAjx();
        if (base == null || base.basePath == null || path == null) {
            return null;
        }
        return new File(base.basePath, noScheme(path));
    }

    public static boolean isFileExists(String path) {
        File file = fileOf(path);
        return file != null && file.isFile();
    }

    /** The file's bytes, or null when no base is loaded or the file is missing. */
    public static byte[] getFileDataByPath(String path) {
        File file = fileOf(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getFileDataByPath(String path, int patchIndex) {
        return getFileDataByPath(path);
    }

    /** Patches are not kept apart here (see above), so every bundle's latest patch index is 0. */
    public static int getLatestPatchIndex(String bundleName) {
        return 0;
    }

    /** Patch file appended per bundle name (addPatchList). */
    private static final java.util.Map<String, String> appendedPatches = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Appends downloaded patches to the loaded bundles. The list is a JSON array of
     * {"bundleName", "fileName"}; the parcel holds one boolean: every entry named both.
     */
    public static Parcel addPatchList(String patchList) {
        boolean ok;
        try {
            org.json.JSONArray array = new org.json.JSONArray(patchList);
            ok = array.length() > 0;
            for (int i = 0; i < array.length() && ok; i++) {
                org.json.JSONObject item = array.getJSONObject(i);
                ok = !item.optString("bundleName").isEmpty() && !item.optString("fileName").isEmpty();
            }
            for (int i = 0; i < array.length() && ok; i++) {
                org.json.JSONObject item = array.getJSONObject(i);
                appendedPatches.put(item.optString("bundleName"), item.optString("fileName"));
            }
        } catch (org.json.JSONException | NullPointerException e) {
            ok = false;
        }
        Parcel parcel = new Parcel();
        parcel.writeBoolean(ok);
        return parcel;
    }

    /** The patch last appended to the bundle, or "" when none was. */
    public static String getLoadedDiffAjxFileVersion(String bundleName) {
        String patch = bundleName == null ? null : appendedPatches.get(bundleName);
        return patch == null ? "" : patch;
    }

    /** Versions of the loaded bundles' latest patches; patches are not kept apart here, so "". */
    public static String getAllAjxLatestPatchVersion() {
        return "";
    }

    /** Version of the named base bundle; "" while none is known. */
    public static String getBaseAjxFileVersion(String bundleName) {
        return "";
    }

    /** Versions of the loaded base bundles, as requests send them; "" while none is known. */
    public static String getAllAjxFileBaseVersion() {
        return "";
    }
}
