/*
 * Runs after the CONNECT request has been written. A write error goes to the original callback.
 * Otherwise incoming data is split into lines for ProxyStatusLineHandler, and the socket's end is
 * watched by ProxyResponseErrorCallback, so the proxy's reply is read before any TLS traffic.
 */
package unnamed;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.LineEmitter;
import com.koushikdutta.async.callback.CompletedCallback;

public class ProxyConnectHandler implements CompletedCallback {
    public final ProxyConnectCallback connectCallback;
    public final AsyncSocket socket;

    public ProxyConnectHandler(ProxyConnectCallback connectCallback, AsyncSocket socket) {
        this.connectCallback = connectCallback;
        this.socket = socket;
    }

    @Override
    public void onCompleted(Exception ex) {
        if (ex != null) {
            connectCallback.callback.onConnectCompleted(ex, socket);
            return;
        }
        LineEmitter liner = new LineEmitter();
        liner.setLineCallback(new ProxyStatusLineHandler(this));
        socket.setDataCallback(liner);
        socket.setEndCallback(new ProxyResponseErrorCallback(this));
    }
}
