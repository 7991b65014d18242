// Stand-in for the Amap common library's JSON helper (com.autonavi.common.json.JsonUtil): objects to
// JSON text and back. Working replacement on Gson.
package com.autonavi.common.json;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
