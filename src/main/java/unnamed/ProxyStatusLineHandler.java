/*
 * Reads the proxy's reply to CONNECT one line at a time and logs each line. The first line is kept
 * as the status line and must be a 2xx HTTP/1.x status; otherwise the socket callbacks are
 * detached and an IOException goes to the caller. Later header lines are only logged. The first
 * blank line detaches the callbacks and starts the TLS handshake on the same socket through the
 * factory.
 */
package unnamed;

import com.koushikdutta.async.LineEmitter;

import android.text.TextUtils;

import java.io.IOException;

public class ProxyStatusLineHandler implements LineEmitter.StringCallback {
    public final ProxyConnectHandler connectHandler;
    public String statusLine;

    public ProxyStatusLineHandler(ProxyConnectHandler connectHandler) {
        this.connectHandler = connectHandler;
    }

    @Override
    public void onStringAvailable(String line) {
        connectHandler.connectCallback.param.request.logv(line);
        if (statusLine == null) {
            statusLine = line.trim();
            // Example: "HTTP/1.1 200 Connection established" matches, while "HTTP/1.1 407 Proxy
            // Authentication Required" fails.
            if (!statusLine.matches("HTTP/1.\\d 2\\d\\d .*")) {
                connectHandler.socket.setDataCallback(null);
                connectHandler.socket.setEndCallback(null);
                Exception error = new IOException("non 2xx status line: " + statusLine);
                connectHandler.connectCallback.callback.onConnectCompleted(error, connectHandler.socket);
            }
        } else if (TextUtils.isEmpty(line.trim())) {
            // blank line ends the proxy response headers; continue with the TLS handshake
            connectHandler.socket.setDataCallback(null);
            // Both callbacks are cleared first so the TLS layer, not this line reader or the end
            // handler, receives the socket's further data.
            connectHandler.socket.setEndCallback(null);
            connectHandler.connectCallback.factory.connect(
                    connectHandler.socket,
                    connectHandler.connectCallback.param,
                    connectHandler.connectCallback.uri,
                    connectHandler.connectCallback.port,
                    connectHandler.connectCallback.callback);
        }
    }
}
