package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 响应式发射器
 *
 * @param <T> 类型
 */
public interface ReactiveEmitter<T> extends IntTransform<T>, Disposable {
}
