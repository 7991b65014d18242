/*
 * Static helpers over a header map in which each name maps to its list of values; when a header
 * repeats, the last value wins.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class HttpHeaders {

    public static String getCharset(Map<String, List<String>> headers) {
        return parseCharset(headers, "UTF-8");
    }

    public static String getHeader(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        List<String> values = headers.get(name);
        return values != null ? values.get(values.size() - 1) : null;
    }

    public static String parseCharset(Map<String, List<String>> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        List<String> _value = headers.get("Content-Type");
        String value = _value != null ? _value.get(_value.size() - 1) : null;
        if (value != null) {
            // Only the parameters after the first ';' are scanned; e.g. "text/html; charset=GBK"
            // splits into "text/html" and " charset=GBK", the trimmed part splits into "charset"
            // and "GBK", and "GBK" is returned. The name match is case-sensitive.
            String[] values = value.split(";");
            for (int i = 1; i < values.length; i++) {
                String[] pair = values[i].trim().split("=");
                if (pair.length == 2) {
                    if ("charset".equals(pair[0])) {
                        return pair[1];
                    }
                }
            }
        }
        return defaultCharset;
    }
}
