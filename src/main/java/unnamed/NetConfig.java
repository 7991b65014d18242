/*
 * Keeps HttpDispatcher's network switches in public static volatile fields that any thread can
 * read or change. Per host, it also decides whether IPv6 may be tried.
 */
package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * HttpDispatcher's settings: whether IPv6 attempts may fall back to IPv4, the connect timeout
 * fallbacks are capped at, and which hosts may be reached over IPv6.
 */
public final class NetConfig {
    public static volatile boolean degradeEnabled = true;
    public static volatile int connectTimeout = 3000;
    public static volatile boolean ipv6Enabled = true;
    /**
     * Set by init and never reset in this class. Being synchronized, init only orders concurrent
     * callers.
     */
    public static volatile boolean initialized;

    private NetConfig() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    /**
     * A host may be reached over IPv6 when IPv6 is on and the host is an IPv6 literal or resolves
     * to an IPv6 address.
     */
    public static boolean isIpv6Allowed(String host) throws Exception {
        if (!ipv6Enabled || host == null || host.isEmpty()) {
            return false;
        }
        // getAllByName may block on a DNS lookup and throws UnknownHostException for a name that
        // cannot be resolved; a literal address needs no lookup. One IPv6 address among any IPv4
        // ones is enough to return true.
        for (InetAddress address : InetAddress.getAllByName(host)) {
            if (address instanceof Inet6Address) {
                return true;
            }
        }
        return false;
    }
}
