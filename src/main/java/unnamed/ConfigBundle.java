package unnamed;

/**
 * A bundle an owner hands out to others, e.g. a ComponentApplication's lifecycle registry.
 */
public interface ConfigBundle {
}
