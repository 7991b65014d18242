// Stands in for the navigation SDK's custom cloud config entry (not in the tree): the app hands it
// the SDK's config text (the cloud's, else the app's built-in default) when locating starts. The
// stand-in engine reads no config: the text is kept as given, undecoded.
package unnamed;

public class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();

    private volatile String customConfig;

    public static SdkHelper getInstance() {
        return INSTANCE;
    }

    public void applyCustomConfig(String content) {
        customConfig = content;
    }
}
