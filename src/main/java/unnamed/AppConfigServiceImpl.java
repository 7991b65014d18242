/*
 * Returns one AppConfig created together with this service, so every caller sees, and can change,
 * the same instance.
 */
package unnamed;

/**
 * The app's remote switches and limits as the start registers them. Nothing in the app sets them
 * from outside yet: each field keeps its default (off, 0), and the callers use their own
 * fallbacks.
 */
public class AppConfigServiceImpl implements AppConfigService {
    private final AppConfig config = new AppConfig();

    @Override
    public AppConfig getConfig() {
        return config;
    }
}
