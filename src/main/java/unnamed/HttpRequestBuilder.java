/*
 * Accumulates form params and, separately, raw params split from "name=value" text; build returns
 * a fresh copy of one list or the other.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the form params of a request body. A raw "name=value" param added with addRawParam
 * replaces the collected params in the built body.
 */
public class HttpRequestBuilder {
    public final String url;
    public final List<FormParam> formParams = new ArrayList<>();
    public final List<FormParam> rawParams = new ArrayList<>();

    public HttpRequestBuilder(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        formParams.add(new FormParam(name, value));
    }

    public List<FormParam> getFormParams() {
        return formParams;
    }

    public void addRawParam(String param) {
        int eq = param.indexOf('=');
        // Splits at the first '=': "a=b=c" gives name "a" and value "b=c", and "flag" gives name
        // "flag" and value "".
        rawParams.add(eq < 0 ? new FormParam(param, "") : new FormParam(param.substring(0, eq), param.substring(eq + 1)));
    }

    public List<FormParam> build(String charset) {
        // Each call returns a new list, so changing the result leaves the builder's params as they
        // are.
        return rawParams.isEmpty() ? new ArrayList<>(formParams) : new ArrayList<>(rawParams);
    }
}
