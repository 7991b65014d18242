package unnamed;

/**
 * The server host rules requests follow (ServerHostManager): placeholder domains, per-path domain
 * rules from the lookup service, the host to send for an address, and the request counts the
 * lookup reports.
 */
public interface ErrorTracker {
    /** The url with the placeholder root domain replaced, or unchanged. */
    String replaceDomain(String url);

    /** The base url the domain rules give for a path under base, or null. */
    String getDomainForPath(String base, String path);

    /** The host stored for a rule key, or null. */
    String getHostByKey(String key);

    /** The host of a lookup address, or null. */
    String getHostForIp(String ip);

    /** Counts a successful request. */
    void onRequest();

    /** Counts a failed request under its code. */
    void countRequest(int code);
}
