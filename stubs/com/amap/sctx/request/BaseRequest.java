// Stand-in for the SCTX (ride-sharing trip) SDK's request base (com.amap.sctx.request.BaseRequest):
// only the fields and hooks its subclasses in the tree use. Nothing in the app sends these
// requests, so it sends nothing itself.
package com.amap.sctx.request;

import android.content.Context;

import java.util.Map;

public abstract class BaseRequest<P, R> {
    public Context context;
    public P requestParam;
    /** Whether the request and its answer are logged. */
    public boolean enableLog;
    /** POST with getEntityBytes as body when true, else GET with the params in the query. */
    public boolean isPostRequest;

    public BaseRequest(Context context) {
        this(context, null);
    }

    public BaseRequest(Context context, P requestParam) {
        this.context = context;
        this.requestParam = requestParam;
    }

    /** Path of the request under the SDK's host, e.g. "v1/aos/route/userinfo". */
    public abstract String getUri();

    public abstract Map<String, String> getRequestParams();

    /** Turns the answer's body into the response. */
    public abstract R parseResponse(String data) throws Throwable;

    /** Body of a POST; none by default. */
    public byte[] getEntityBytes() {
        return null;
    }
}
