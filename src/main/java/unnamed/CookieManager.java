/*
 * A process-wide singleton. Both methods lock the instance, so a string built by getCookies never
 * sees a half-applied change.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cookies the app sends with form requests, kept in memory as name=value pairs.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();
    private final Map<String, String> cookies = new LinkedHashMap<>();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCookie(String name, String value) {
        // A null or empty value deletes the cookie. Setting a name again keeps its first position:
        // a=1, then b=2, then a=3 gives "a=3; b=2".
        if (TextUtils.isEmpty(value)) {
            cookies.remove(name);
        } else {
            cookies.put(name, value);
        }
    }

    /**
     * "a=1; b=2", or "" when there are none.
     */
    public synchronized String getCookies() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
