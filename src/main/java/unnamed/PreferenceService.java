package unnamed;

/**
 * The preference stores as the main view and location reach them.
 */
public interface PreferenceService extends PreferenceProvider {
}
