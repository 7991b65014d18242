package unnamed;

/**
 * An entry of PageManager's item registry.
 */
public class RegistryItem {
}
