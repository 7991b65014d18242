/*
 * Plain holder of ids and server hosts; IMClient hands it to ImTokenCallback when it logs in.
 */
package unnamed;

/**
 * Settings the IM module is initialized with (ImService.initialize).
 */
public class IMListener {
    public String appKey;
    public String appId;
    public String deviceId;
    public String appTag;
    public String longLinkHost;
    public String downloadHost;
    public String shortLinkHost;
}
