/*
 * Writes one cached ad image record to a JSON object under the keys id and file_path.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One downloaded splash ad image in the file cache: id is the image's MD5 and path the local file.
 * Stored as {"id", "file_path"}, the form SplashAdHelper.parseAdFiles reads back.
 */
public class CachedAdFile {
    public String id;
    public String path;

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // A null id or path leaves that key out, because org.json's put removes the key when
            // the value is null.
            obj.put("id", id);
            obj.put("file_path", path);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return obj;
    }
}
