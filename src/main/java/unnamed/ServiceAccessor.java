package unnamed;

public class ServiceAccessor {

    /**
     * Shortcut to the key-value store held by the ServiceLocator singleton.
     */
    public static KeyValueStore2 getInstance() {
        return ServiceLocator.getInstance().getKeyValueStore();
    }
}
