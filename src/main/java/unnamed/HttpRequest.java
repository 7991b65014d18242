/*
 * Mutable description of one request, shared between a caller and the dispatcher. The caller fills
 * url, ipv6Url, method, body, headers and DegradeAbility. Before each attempt the dispatcher
 * rewrites degradeType, httpProtocol and realMaxTimeout, and HttpClient reads them back to build
 * the call. Each attempt therefore sees the previous attempt's settings until they are
 * overwritten.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for HttpDispatcher: an IPv4 url and optionally an IPv6 one, how far it may fall back
 * from IPv6 to IPv4 (DegradeAbility), and, set by the dispatcher for each attempt, which of the two
 * the attempt uses (DegradeType), its protocol and its timeout.
 */
public class HttpRequest {
    public enum DegradeAbility {
        /** Falls back when the IPv6 attempt fails or is slow. */
        NORMAL,
        /** Tries IPv6 then IPv4, each with the full timeout. */
        FIX,
        /** Only one attempt. */
        SINGLE,
        /** Like NORMAL, but an interrupted first attempt is not retried. */
        INTERRUPT_IO
    }

    public enum DegradeType {
        FIRST_NONDEGRADE,
        NEVER_GRADE,
        FIX_NONDEGRADE,
        DEGRADE_ONLY,
        DEGRADE_BYERROR,
        FIX_DEGRADE_ONLY,
        FIX_DEGRADE_BYERROR;

        /** Whether an attempt of this type uses the IPv6 url. */
        public boolean usesIpv6() {
            // The three non-degraded types go to IPv6; the four degraded ones, including the
            // default DEGRADE_ONLY, go to IPv4.
            return this == FIRST_NONDEGRADE || this == NEVER_GRADE || this == FIX_NONDEGRADE;
        }
    }

    public enum Protocol {
        HTTP,
        HTTPS
    }

    public String url;
    public String ipv6Url;
    /**
     * When not empty, sent as the Host header, so that a url holding an address can still reach a
     * named host.
     */
    public String ipDnsName;
    public boolean https;
    public String method = "GET";
    public byte[] body;
    /**
     * Read only when the method is POST.
     */
    public String contentType = "application/octet-stream";
    public final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * HttpClient uses this as the connect timeout in milliseconds whenever realMaxTimeout is 0 or
     * less.
     */
    public int connectionTimeout = 5000;
    public DegradeAbility degradeAbility = DegradeAbility.NORMAL;
    /**
     * With the default DEGRADE_ONLY, the IPv4 url is used until the dispatcher sets another type.
     */
    public DegradeType degradeType = DegradeType.DEGRADE_ONLY;
    public Protocol httpProtocol = Protocol.HTTP;
    /**
     * 0 means unset, so connectionTimeout applies.
     */
    public int realMaxTimeout;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public String getIPV6URL() {
        return ipv6Url;
    }

    public String getIPDNSName() {
        return ipDnsName;
    }

    public boolean isHttps() {
        return https;
    }

    public DegradeAbility getDegradeAbility() {
        return degradeAbility;
    }

    public void setDegradeType(DegradeType degradeType) {
        this.degradeType = degradeType;
    }

    public void setReal_max_timeout(int timeout) {
        this.realMaxTimeout = timeout;
    }

    public int getConntectionTimeout() {
        return connectionTimeout;
    }

    public void setHttpProtocol(Protocol protocol) {
        this.httpProtocol = protocol;
    }
}
