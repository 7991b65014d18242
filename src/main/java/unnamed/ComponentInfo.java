package unnamed;

/**
 * What PageManager keeps about a page host's component.
 */
public class ComponentInfo {
}
