package unnamed;

/**
 * A service interface that ServiceRegistry resolves to its implementation.
 */
public interface Service {
}
