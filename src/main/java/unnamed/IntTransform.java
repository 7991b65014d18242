package unnamed;

/**
 * Maps one int to another. Inherits whatever e22 declares for T.
 */
public interface IntTransform<T> extends e22<T> {
    int transformInt(int v);
}
