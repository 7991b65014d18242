package unnamed;

/**
 * A source of items reached by index; WindowedSource adds a window over it. No caller uses a
 * member of it.
 */
public interface IndexedSource<T> {
}
