/*
 * Receives the raw socket connect result for the https middleware. An error goes straight to the
 * wrapped callback. Without a tunnel, the socket goes directly to the factory's TLS handshake.
 * With a tunnel, an HTTP CONNECT request is written, and ProxyConnectHandler continues once the
 * write finishes. The public final fields are read by the later handlers in this chain.
 */
package unnamed;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;

import android.net.Uri;

import java.util.Locale;

public class ProxyConnectCallback implements ConnectCallback {
    public final HttpsProxySocketFactory factory;
    public final ConnectCallback callback;
    public final boolean tunnel;
    public final AsyncHttpClientMiddleware.GetSocketData param;
    public final Uri uri;
    public final int port;

    public ProxyConnectCallback(HttpsProxySocketFactory factory, ConnectCallback callback, boolean tunnel, AsyncHttpClientMiddleware.GetSocketData param, Uri uri, int port) {
        this.factory = factory;
        this.callback = callback;
        this.tunnel = tunnel;
        this.param = param;
        this.uri = uri;
        this.port = port;
    }

    @Override
    public void onConnectCompleted(Exception ex, AsyncSocket socket) {
        if (ex != null) {
            callback.onConnectCompleted(ex, socket);
            return;
        }
        if (!tunnel) {
            factory.connect(socket, param, uri, port, callback);
            return;
        }

        // Example: for host api.example.com and port 443 this writes "CONNECT api.example.com:443
        // HTTP/1.1", a Host header, and a blank line that ends the headers.
        String r = String.format(Locale.ENGLISH, "CONNECT %s:%s HTTP/1.1\r\nHost: %s\r\n\r\n", uri.getHost(),
                port, uri.getHost());

        param.request.logv("Proxying: " + r);
        Util.writeAll(socket, r.getBytes(), new ProxyConnectHandler(this, socket));
    }
}
