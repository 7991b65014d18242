/*
 * Plain holder filled once by HttpClient; headers map each name to all of its values.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * An answer HttpClient got: status, headers, body bytes and the url that was used.
 */
public class HttpResponse2 {
    public int statusCode;
    public Map<String, List<String>> headers;
    public byte[] data;
    public String url;
}
