/*
 * Shared Gson that reads numbers as Long when integral and Double otherwise, writes nulls and
 * leaves HTML characters unescaped; fromJson returns null instead of throwing on any failure.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonUtil {
    public final static Gson gson = new GsonBuilder()
        .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .disableHtmlEscaping()
        .serializeNulls()
        .create();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Throwable ignore) {
            return null;
        }
    }


}
