/*
 * getContentType prefers a Content-Type header in any letter case and otherwise falls back to
 * defaultContentType, which subclasses may override.
 */
package unnamed;

/**
 * A POST request with a byte body. The content type is taken from the Content-Type header when
 * one is set.
 */
public class BinaryRequest extends HttpRequest2 {
    public byte[] body;

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getContentType() {
        // The match ignores case, and the first matching entry in the map's iteration order wins.
        for (java.util.Map.Entry<String, String> entry : headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return defaultContentType();
    }

    public String defaultContentType() {
        return "application/octet-stream";
    }
}
