/*
 * Helpers that store string maps in, and read single strings from, app-private SharedPreferences
 * files.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefsUtil {

    /**
     * Adds every map entry and commits synchronously; keys absent from the map keep their values,
     * and a null value removes its key.
     */
    public static void saveStringMap(Context context, String name, Map<String, String> params) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (null != editor) {
            for (String key :
                    params.keySet()) {
                editor.putString(key, params.get(key));
            }
            editor.commit();
        }
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getString2(Context context, String preName, String key, String defaultValue) {
        return context.getSharedPreferences(preName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }


}
