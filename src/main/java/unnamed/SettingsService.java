package unnamed;

/**
 * The client settings (ClientConfig) as the main view reaches them.
 */
public interface SettingsService extends ClientConfig {
}
