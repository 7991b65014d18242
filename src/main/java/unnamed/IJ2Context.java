/*
 * Interface over the app's configuration: Config holds named values and accepts puts at run time,
 * and the context reports which key is current.
 */
package unnamed;

/**
 * The app's configuration as the order and UI code reads it: named values (strings, colours),
 * values put at run time (e.g. the current order), and one keyed value whose key the context
 * names ({@link #getCurrentKey()}).
 */
public interface IJ2Context {
    interface Config {
        String getString(String key);

        /** A packed ARGB colour. */
        int getColor(String key);

        String getValue(String key);

        String getDefaultValue();

        void put(String key, Object value);
    }

    Config getConfig();

    String getCurrentKey();
}
