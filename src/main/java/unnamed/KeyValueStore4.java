/*
 * Declares string-keyed remove, put with a VarargsCallback, and get.
 */
package unnamed;

public interface KeyValueStore4 {
    void remove(String key);

    void put(String key, VarargsCallback callback);

    String get(String target);
}
