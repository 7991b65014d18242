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

    /** Versions of the loaded bundles' latest patches; patches are not kept apart here, so "". */
    public static String getAllAjxLatestPatchVersion() {
        return "";
    }

    /** Versions of the loaded base bundles, as requests send them; "" while none is known. */
    public static String getAllAjxFileBaseVersion() {
        return "";
    }
}
