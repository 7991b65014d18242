/*
 * An OkHttp interceptor that times each call from just before proceed until the response comes
 * back. When Log2 allows debug output, it logs one line under "ANet-Http".
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's method, url, status and time at debug level.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (Log2.isLoggable(Log.DEBUG)) {
            // Nanoseconds divided by 1,000,000 give whole milliseconds, truncated, so 2,700,000 ns
            // logs as 2ms. If proceed throws, this line is never reached and the failed call is
            // not logged.
            Log2.debug("ANet-Http", request.method() + " " + request.url() + " -> " + response.code()
                    + " in " + (System.nanoTime() - start) / 1000000L + "ms");
        }
        return response;
    }
}
