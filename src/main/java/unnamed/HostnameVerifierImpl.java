/*
 * Hostname verifier that ignores the connection's own hostname and checks the certificate against
 * the fixed host given at construction.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks the server certificate against a given host instead of the one in the url (a request
 * sent to an address with its host in the Host header).
 */
public class HostnameVerifierImpl implements HostnameVerifier {
    public final String host;

    public HostnameVerifierImpl(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The hostname argument, taken from the url and possibly a bare address, is never
        // consulted.
        return OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
