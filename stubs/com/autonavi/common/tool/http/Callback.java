// Stand-in for the crash SDK's result callback (com.autonavi.common.tool.http.Callback, not served).
package com.autonavi.common.tool.http;

public interface Callback<T> {
    void callback(T result);
}
