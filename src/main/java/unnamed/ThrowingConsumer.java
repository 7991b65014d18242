/*
 * Callback taking one value whose accept may throw any checked exception.
 */
package unnamed;

public interface ThrowingConsumer<T> {
  void accept(T value) throws Exception;
}
