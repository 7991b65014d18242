/*
 * Socket middleware for the "https" scheme, default port 443, that wraps each connect callback in
 * a ProxyConnectCallback and, once a plain socket is ready, runs a TLS handshake over it. connect
 * builds an SSLEngine through the registered configurators and the SSL context, then passes the
 * socket, engine, trust managers and hostname verifier to AsyncSSLSocketWrapper.handshake, whose
 * outcome goes back to the caller's ConnectCallback. The fields are public and read at connect
 * time, so changing them affects only later connections.
 */
package unnamed;

import com.koushikdutta.async.AsyncSSLSocket;
import com.koushikdutta.async.AsyncSSLSocketWrapper;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.AsyncSSLEngineConfigurator;
import com.koushikdutta.async.http.AsyncSocketMiddleware;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;

public class HttpsProxySocketFactory extends AsyncSocketMiddleware {
    public HostnameVerifier hostnameVerifier;
    public TrustManager[] trustManagers;
    public SSLContext sslContext;
    public List<AsyncSSLEngineConfigurator> socketMiddlewares = new ArrayList<>();

    public HttpsProxySocketFactory(AsyncHttpClient client) {
        super(client, "https", 443);
    }

    public SSLEngine createEngine(final AsyncHttpClientMiddleware.GetSocketData socketData, String host, int port) {
        SSLContext sslContext = getSslContext();
        SSLEngine engine = null;
        // the first configurator that supplies an engine wins
        for (AsyncSSLEngineConfigurator m : socketMiddlewares) {
            engine = m.createEngine(sslContext , host, port);
            if (engine != null) {
                break;
            }
        }
        // Every configurator then configures the chosen engine, including the one that created it;
        // if none created one, each receives null.
        for (AsyncSSLEngineConfigurator m : socketMiddlewares) {
            m.configureEngine(engine, socketData, host, port);
        }
        return engine;
    }

    @Override
    public ConnectCallback wrapCallback(final AsyncHttpClientMiddleware.GetSocketData socketData, final Uri uri, final int port , final boolean tunnel, ConnectCallback callback) {
        return new ProxyConnectCallback(this,callback,tunnel, socketData, uri, port);
    }

    public SSLContext getSslContext() {
        // A null sslContext falls back to the library's default SSL context.
        return this.sslContext == null? AsyncSSLSocketWrapper.getDefaultSSLContext() : this.sslContext;
    }

    /**
     * Adapts the handshake result to a ConnectCallback, passing the exception and the SSL socket
     * through unchanged.
     */
    public AsyncSSLSocketWrapper.HandshakeCallback wrapCallback( final AsyncHttpClientMiddleware.GetSocketData socketData, final ConnectCallback callback) {
        return new AsyncSSLSocketWrapper.HandshakeCallback() {
            @Override
            public void onHandshakeCompleted(Exception exception, AsyncSSLSocket sslSocket) {
                callback.onConnectCompleted(exception, sslSocket);
            }
        };
    }

    public void addSocketMiddleware(AsyncSSLEngineConfigurator m) {
        this.socketMiddlewares.add(m);
    }

    public void connect(AsyncSocket socket, AsyncHttpClientMiddleware.GetSocketData socketData, Uri uri, int port, ConnectCallback callback) {
        // The same URI host is used both to create the engine and for the handshake.
        SSLEngine engine = createEngine(socketData, uri.getHost(), port);
        AsyncSSLSocketWrapper.handshake(socket, uri.getHost(), port, engine, this.trustManagers, this.hostnameVerifier, true, wrapCallback(socketData, callback));
    }
}
