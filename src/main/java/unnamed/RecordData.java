/*
 * Plain holder of string fields plus a header map, with no behavior.
 */
package unnamed;

import java.util.Map;

public class RecordData {
    public String name;
    public String content;
    public String key;
    public String value;
    public String title;
    public String category;
    public Map<String, String> headers;
}
