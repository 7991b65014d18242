/*
 * Base of the app's responses. Status, headers and request are filled through the public fields
 * and setters, and the body is handed to parse. Subclasses give the body a typed value through
 * getValue, and getData returns that value untyped.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A parsed response: HTTP status, headers, the body bytes, and the body's value in the form the
 * subclass gives it.
 */
public abstract class NetResponse<T> {
    public int code;
    public Map<String, List<String>> headers;
    public HttpRequest2 request;
    public byte[] body;

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setRequest(HttpRequest2 request) {
        this.request = request;
    }

    public HttpRequest2 getRequest() {
        return request;
    }

    /**
     * Takes the whole body.
     */
    public void parse(byte[] body) throws Exception {
        // getResponseText reads only this field, so a subclass that overrides parse should call
        // this or set body itself.
        this.body = body;
    }

    /**
     * The body as UTF-8 text, "" when there is none.
     */
    public String getResponseText() {
        // Always decodes as UTF-8, whatever charset the headers name.
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    public abstract T getValue();

    /**
     * Lets callers that don't know T read the value.
     */
    public Object getData() {
        return getValue();
    }
}
