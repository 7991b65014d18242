/*
 * parse turns one answer into three strings that are never null, keeping any nested JSON as text
 * for later parsing.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A domain-rule answer of the lookup service: the server rules (JSON object text keyed by base
 * url), the lookup hosts (JSON array text of urls) and the lookup addresses (JSON array text of
 * {ip, host}).
 */
public class SocketInfo {
    public String server = "";
    public String lookupHost = "";
    public String lookupIp = "";

    /**
     * Null when the text is not a JSON object; a missing part stays "".
     */
    public static SocketInfo parse(String text) {
        // Any exception is caught, so null, empty or non-object text such as "[]" gives null.
        try {
            JSONObject json = new JSONObject(text);
            SocketInfo info = new SocketInfo();
            info.server = part(json, "server");
            info.lookupHost = part(json, "lookupHost");
            info.lookupIp = part(json, "lookupIp");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String part(JSONObject json, String key) {
        Object value = json.opt(key);
        // JSON null and a missing key both give ""; arrays and objects give their JSON text, so
        // [1,2] becomes "[1,2]".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
