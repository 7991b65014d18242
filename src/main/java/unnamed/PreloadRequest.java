/*
 * Holds one preload request's fields as given, with no checks and no copies; url is both a public
 * field and an accessor.
 */
package unnamed;

import java.util.List;

/**
 * A resource an H5 page will ask for, to be requested before the page does (PreloadConfig lists
 * them per page): url, method, body (JSON text), whether the body goes as it is (bodyTransfer),
 * the fields to sign, and the config version it came with.
 */
public class PreloadRequest {
    public final String url;
    private final String method;
    private final boolean bodyTransfer;
    private final String body;
    /**
     * The list is the caller's own, so later changes to it show here.
     */
    private final List<String> sign;
    private final String version;

    public PreloadRequest(String url, String method, boolean bodyTransfer, String body, List<String> sign, String version) {
        this.url = url;
        this.method = method;
        this.bodyTransfer = bodyTransfer;
        this.body = body;
        this.sign = sign;
        this.version = version;
    }

    /**
     * Returns the same value as the public url field.
     */
    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public boolean bodyTransfer() {
        return bodyTransfer;
    }

    public String body() {
        return body;
    }

    public List<String> sign() {
        return sign;
    }

    public String version() {
        return version;
    }

    @Override
    public String toString() {
        // Leaves out body, bodyTransfer and sign, so logging a request never prints its body.
        return "PreloadRequest{url=" + url + ", method=" + method + ", version=" + version + "}";
    }
}
