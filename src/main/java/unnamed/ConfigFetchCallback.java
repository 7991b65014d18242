/*
 * Receives the outcome of one config download started by ConfigResponseHandler.downloadConfig.
 * Success passes the data to finishConfigLoad. Failure downloads the same url and md5 again until
 * the bridge's shared configRetryCount reaches 3.
 */
package unnamed;

public class ConfigFetchCallback implements ConfigManager.ConfigCallback {
    public final ConfigResponseHandler handler;
    public final String url;
    public final String md5;

    public ConfigFetchCallback(ConfigResponseHandler handler, String url, String md5) {
        this.handler = handler;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public void onError(String error) {
        this.handler.bridge.log("CroWuKongBridge#getConfig onFailure: " + error);
        // The counter is reset to 0 before a fresh download, so failures at counts 0, 1 and 2
        // retry. The fourth failure ends the request with status -1, which finishRequest maps to
        // active code 6.
        if (this.handler.bridge.configRetryCount >= 3) {
            handler.bridge.finishRequest(-1, error, handler.listener);
            return;
        }
        handler.bridge.configRetryCount++;
        handler.downloadConfig(url, md5);
    }

    @Override
    public void onSuccess(String configData) {
        this.handler.bridge.log("CroWuKongBridge#getConfig onSuccess: " + configData);
        handler.finishConfigLoad(configData);
    }
}
