package unnamed;

/**
 * AJX update settings from the cloud config (AjxCloudConfig.getUpdateConfig): the least time
 * between two update checks, in milliseconds (one hour unless configured), and whether a check
 * must cover every bundle.
 */
public class UpdateConfig {
    public long updateInterval = 3600000L;
    public boolean completeCheck;
}
