/*
 * One asynchronous query: three strings go out and the result comes back through StatusCallback2,
 * not as a return value.
 */
package unnamed;

/**
 * The host's request for the security SDK's model and config: it sends the local config's and
 * model's MD5 and the SDK version, and answers with the HTTP code and body.
 */
public interface DeviceInfo2 {
    void query(String configMd5, String modeMd5, String sdkVersion, StatusCallback2 callback);
}
