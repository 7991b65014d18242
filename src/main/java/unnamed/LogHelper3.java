/*
 * Writes a string under a key through the KeyValueEditor registered with ServiceLocator, doing
 * nothing when none is registered.
 */
package unnamed;

public class LogHelper3 {

    public static void log(String key, String value) {
        KeyValueEditor logger = getLogger();
        if (logger != null) {
            logger.putString(key, value);
        }
    }

    public static KeyValueEditor getLogger() {
        return ServiceLocator.get(KeyValueEditor.class);
    }
}
