// Stand-in for the AJX3 engine's path helpers (com.autonavi.minimap.ajx3, not available here): AJX
// paths look like "path://bundle/dir/file.js"; relative paths resolve against a folder.
package com.autonavi.minimap.ajx3.util;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PathUtils {
    private PathUtils() {
    }

    /** The path without its "scheme://" part. */
    public static String getNoSchemeUrl(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("://");
        return i >= 0 ? url.substring(i + 3) : url;
    }

    /**
     * Resolves relative against folder base (which ends in "/"): "./" and "../" segments are
     * applied; an absolute path ("/..." or with a scheme) is returned as it is.
     */
    public static String processPath(String base, String relative) {
        if (TextUtils.isEmpty(relative) || relative.startsWith("/") || relative.contains("://")) {
            return relative;
        }
        String scheme = "";
        String path = base == null ? "" : base;
        int i = path.indexOf("://");
        if (i >= 0) {
            scheme = path.substring(0, i + 3);
            path = path.substring(i + 3);
        }
        Deque<String> parts = new ArrayDeque<>();
        for (String part : (path + relative).split("/")) {
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.removeLast();
                }
            } else {
                parts.addLast(part);
            }
        }
        return scheme + TextUtils.join("/", parts);
    }

    /** The url as the engine takes it in: trimmed, and "" for null. */
    public static String preProcessUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
