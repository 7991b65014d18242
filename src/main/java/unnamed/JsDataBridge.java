/*
 * Lets web page JavaScript query stored records by pattern and get the results back as JSON text.
 * getAll builds a key-to-value map and getAllKeys a list of keys. Both go through getData, which
 * asks the ItemSearcher service via queryItems. Both entry points lock on the class, so concurrent
 * calls run one at a time.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xidea.el.json.JSONEncoder;

public class JsDataBridge {

    @JavascriptInterface
    public String getAll(String key) {
        synchronized (JsDataBridge.class) {
            Map map = new HashMap<String, String>();
            return getData(key, map);
        }
    }

    @JavascriptInterface
    public String getAllKeys(String key) {
        synchronized (JsDataBridge.class) {
            List list = new ArrayList();
            return getData(key, list);
        }
    }

    @JavascriptInterface
    private List<StorageRecord> queryItems(String pattern) {
        ItemSearcher itemSearcher = ServiceLocator2.getService(ItemSearcher.class);
        List list = itemSearcher.searchByKeyword(pattern);
        return list;
    }

    @JavascriptInterface
    private String getData(String pattern, Object container) {
        // The container's type picks the result shape. A key found twice keeps its last value in
        // the map but appears twice in the list. A null or empty search leaves the container empty
        // before encoding.
        if (container instanceof Map) {
            List<StorageRecord> list = queryItems(pattern);
            if (list != null && list.size() > 0) {
                for (StorageRecord item : list) {
                    ((Map<String, String>) container).put(item.key, item.value);
                }
            }
        } else if (container instanceof List) {
            List<StorageRecord> list = queryItems(pattern);
            if (list != null && list.size() > 0) {
                for (StorageRecord item : list) {
                    ((List<String>) container).add(item.key);
                }
            }
        }
        return JSONEncoder.encode(container);
    }
}
