package unnamed;

public class ServiceAccessor {

    /**
     * Shortcut to the key-value store the app's start registered.
     */
    public static KeyValueStore2 getInstance() {
        return ServiceLocator.get(KeyValueStore2.class);
    }
}
