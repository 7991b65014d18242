/*
 * Sends HTTP requests in up to two attempts: when an IPv6 URL is usable, a first try runs with a
 * possibly shortened connect timeout, and after a failure or an empty body a second, degraded try
 * runs with the time that remains. requestWithFallback drives this. It asks shouldDegrade and
 * isIpv6Usable whether falling back is allowed, the resolve methods which DegradeType to stamp on
 * the request, and the timeout methods how long each try gets. Each try goes through
 * requestWithType, which sets fields on the request and runs it on a new HttpClient.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.URL;
import java.util.HashMap;

public class HttpDispatcher {
    public static int retryCount = 0;
    public static HashMap<String, String> dnsCache = null;
    public static HashMap<String, String> ipv4Cache = null;
    public static HashMap<String, String> ipv6Cache = null;
    public static HttpDispatcher instance;
    public static String lastIp = "";

    /**
     * Each construction calls NetConfig.init, whose settings the timeout and degrade checks below
     * read.
     */
    public HttpDispatcher() {
        NetConfig.init();
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static HttpDispatcher getInstance() {
        if (instance == null) {
            instance = new HttpDispatcher();
        }

        return instance;
    }

    public HttpResponse2 request(HttpRequest httpRequest) throws HttpException {
        return this.requestWithFallback(httpRequest, httpRequest.isHttps());
    }

    /**
     * Returns true when IPv6 is not usable or any check throws. Returns false when the request URL
     * already is the IPv6 URL, the request is SINGLE, or NetConfig disables degrading.
     */
    public boolean shouldDegrade(HttpRequest httpRequest) throws HttpException {
        this.checkRequest(httpRequest);

        try {
            if (!this.isIpv6Usable(httpRequest)) {
                return true;
            } else {
                String ipv6Url = httpRequest.getIPV6URL();
                if (httpRequest.getURL().equals(ipv6Url)) {
                    return false;
                } else if (httpRequest.getDegradeAbility() == HttpRequest.DegradeAbility.SINGLE) {
                    return false;
                } else if (!NetConfig.degradeEnabled) {
                    return false;
                }
            }
        } catch (Throwable ignored) {
            ;
        }

        return true;
    }

    public void checkRequest(HttpRequest httpRequest) throws HttpException {
        if (httpRequest == null) {
            throw new HttpException("requeust is null");
        } else if (httpRequest.getURL() == null || "".equals(httpRequest.getURL())) {
            throw new HttpException("request url is empty");
        }
    }

    public final HttpResponse2 requestWithType(
        HttpRequest httpRequest, HttpRequest.DegradeType degradeType, int timeout) throws
        HttpException {
        try {
            this.checkRequest(httpRequest);
            httpRequest.setDegradeType(degradeType);
            httpRequest.setReal_max_timeout(timeout);
            HttpClient accsClient = new HttpClient();
            HttpResponse2 resp = accsClient.execute(httpRequest);
            return resp;
        } catch (HttpException httpException) {
            throw httpException;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new HttpException("未知的错误");
        }
    }

    /**
     * Only degradable requests are capped: with a request timeout of 15000 and
     * NetConfig.connectTimeout of 8000, the first try gets 8000, leaving time for a fallback. FIX
     * and SINGLE requests, and non-degradable ones, keep their own timeout, and any failure yields
     * 5000.
     */
    public int getConnectTimeout(HttpRequest httpRequest, boolean canDegraded) {
        try {
            this.checkRequest(httpRequest);
            int ex = httpRequest.getConntectionTimeout();
            int netTimeout = NetConfig.connectTimeout;
            if (httpRequest.getDegradeAbility() != HttpRequest.DegradeAbility.FIX && httpRequest.getDegradeAbility() != HttpRequest.DegradeAbility.SINGLE) {
                if (ex >= netTimeout && canDegraded) {
                    return netTimeout;
                } else {
                    return ex;
                }
            } else {
                return ex;
            }
        } catch (Throwable throwable) {
            return 5000;
        }
    }

    public int getRemainingTimeout(HttpRequest httpRequest, long firstConnectTime) {
        try {
            this.checkRequest(httpRequest);
            long ex = 0L;
            // A zero start time means no first try ran, so the whole request timeout is still
            // available.
            if (firstConnectTime != 0L) {
                ex = SystemClock.elapsedRealtime() - firstConnectTime;
            }

            int timeout_orgin = httpRequest.getConntectionTimeout();
            if (httpRequest.getDegradeAbility() != HttpRequest.DegradeAbility.FIX && httpRequest.getDegradeAbility() != HttpRequest.DegradeAbility.SINGLE) {
                // With a 10000 timeout and 3000 elapsed this yields 7000, which is used as is
                // because it is at least 1000.
                if ((long) timeout_orgin > ex) {
                    int time = (int) ((long) timeout_orgin - ex);
                    if (time >= 1000) {
                        return time;
                    }
                }

                // Reached when less than 1000 remains or the time is used up: 9500 elapsed of
                // 10000 leaves 500, which is raised to min(1000, 10000) = 1000.
                return Math.min(1000, httpRequest.getConntectionTimeout());
            } else {
                return timeout_orgin;
            }
        } catch (Throwable throwable) {
            return 5000;
        }
    }

    /**
     * FIX maps to FIX_NONDEGRADE and SINGLE to NEVER_GRADE regardless of canDegraded. Other
     * abilities get FIRST_NONDEGRADE only when degrading is allowed.
     */
    public HttpRequest.DegradeType resolveFirstDegradeType(HttpRequest httpRequest,
        boolean canDegraded) {
        return httpRequest.getDegradeAbility() == HttpRequest.DegradeAbility.FIX ? HttpRequest.DegradeType.FIX_NONDEGRADE
            : (httpRequest.getDegradeAbility() == HttpRequest.DegradeAbility.SINGLE ? HttpRequest.DegradeType.NEVER_GRADE : (canDegraded ? HttpRequest.DegradeType
                .FIRST_NONDEGRADE : HttpRequest.DegradeType.NEVER_GRADE));
    }

    /**
     * The flag separates a fallback caused by a failed first try (BYERROR) from one run without a
     * failure, including the case where no first try happened.
     */
    public HttpRequest.DegradeType resolveDegradeType(HttpRequest httpRequest,
        boolean firstConnectionFailed) {
        if (httpRequest.getDegradeAbility() == HttpRequest.DegradeAbility.FIX) {
            return firstConnectionFailed ? HttpRequest.DegradeType.FIX_DEGRADE_BYERROR
                : HttpRequest.DegradeType.FIX_DEGRADE_ONLY;
        } else {
            return firstConnectionFailed ? HttpRequest.DegradeType.DEGRADE_BYERROR
                : HttpRequest.DegradeType.DEGRADE_ONLY;
        }
    }

    public boolean isIpv6Usable(HttpRequest httpRequest) throws HttpException {
        // Validation sits outside the try, so a bad request throws instead of returning true.
        this.checkRequest(httpRequest);

        try {
            String ipv6Url = httpRequest.getIPV6URL();
            if (TextUtils.isEmpty(ipv6Url)) {
                return false;
            } else {
                URL url = new URL(ipv6Url);
                String host = url.getHost();
                // An explicit IP DNS name, when set, replaces the IPv6 URL host in the allow
                // check.
                String checkHost = !TextUtils.isEmpty(httpRequest.getIPDNSName()) ? httpRequest.getIPDNSName() : host;
                return NetConfig.isIpv6Allowed(checkHost);
            }
        } catch (Throwable throwable) {
            // A malformed IPv6 URL or any other error counts as usable.
            return true;
        }
    }

    @Deprecated
    public HttpResponse2 requestWithFallback(HttpRequest originaHttpRequest,
        boolean isHttps) throws HttpException {
        this.checkRequest(originaHttpRequest);
        HttpRequest httpRequest = originaHttpRequest;
        originaHttpRequest.setHttpProtocol(
            isHttps ? HttpRequest.Protocol.HTTPS : HttpRequest.Protocol.HTTP);
        HttpResponse2 ret = null;
        boolean fallbackNeeded = false;
        // Stays 0 when the IPv6 try is skipped, which getRemainingTimeout reads as no time spent.
        long firstConnectTime = 0L;
        if (this.isIpv6Usable(originaHttpRequest)) {
            boolean canDegraded = this.shouldDegrade(httpRequest);

            try {
                firstConnectTime = SystemClock.elapsedRealtime();
                ret = this.requestWithType(httpRequest,
                    this.resolveFirstDegradeType(originaHttpRequest, canDegraded),
                    this.getConnectTimeout(originaHttpRequest, canDegraded));
            } catch (HttpException firstException) {
                // Error code 21 on an INTERRUPT_IO request is rethrown rather than retried.
                if (firstException.getCode() == 21 && originaHttpRequest.getDegradeAbility() == HttpRequest.DegradeAbility.INTERRUPT_IO) {
                    throw firstException;
                }

                if (!canDegraded) {
                    throw firstException;
                }

                fallbackNeeded = true;
            }
        }

        // A second try runs when IPv6 was skipped, when the first try failed, or when it returned
        // no body bytes.
        if (ret == null || ret.data == null || ret.data.length <= 0) {
            try {
                ret = this.requestWithType(httpRequest,
                    this.resolveDegradeType(originaHttpRequest, fallbackNeeded),
                    this.getRemainingTimeout(originaHttpRequest, firstConnectTime));
            } catch (HttpException fallbackException) {
                throw fallbackException;
            }
        }

        return ret;
    }

    public interface Callback2 {
    }
}
