/*
 * Base for emitters whose offer always throws; final, so subclasses cannot override it.
 */
package unnamed;

/**
 * 不支持 offer 操作的队列基类。
 */
public abstract class UnsupportedOfferQueue<T> implements ReactiveEmitter<T> {

    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
