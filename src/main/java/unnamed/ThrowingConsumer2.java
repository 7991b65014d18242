package unnamed;

/**
 * 异常抛出的
 *
 * @param <T> 参数类型
 */
@FunctionalInterface
public interface ThrowingConsumer2<T> {
	/**
	 * Accepts the consumer action.
	 * @param obj Object of object.
	 * @throws Throwable Error encountered in action.
	 */
	void accept(T obj) throws Throwable;
}
