/*
 * Lookup table from names to classes, with lookup and registration operations.
 */
package unnamed;

public interface ClassRegistry {

    Class<?> findClass(String name);

    void register(String name, Class<?> clazz);

}
