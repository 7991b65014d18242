/*
 * Handles the socket ending while the proxy reply is still being read, and passes the result to
 * the original callback; a closed socket with no error is turned into an IOException, so a plain
 * close counts as a failure.
 */
package unnamed;

import com.koushikdutta.async.callback.CompletedCallback;

import java.io.IOException;

public class ProxyResponseErrorCallback implements CompletedCallback {
    public final ProxyConnectHandler handler;

    public ProxyResponseErrorCallback(ProxyConnectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompleted(Exception error) {
        if (!handler.socket.isOpen() && error == null) {
            error = new IOException("socket closed before proxy connect response");
        }
        handler.connectCallback.callback.onConnectCompleted(error, handler.socket);
    }
}
