/*
 * Callback that adjusts an OkHttpClient, plus an IOException subtype carrying a status code and
 * retry flag.
 */
package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;

public interface OkHttpConfigurer {
    void configure(OkHttpClient client);

    class ConfigException extends IOException {
        public int statusCode;
        public boolean retryable;
    }
}
