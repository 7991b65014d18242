/*
 * Run at subscription with a ValueSink to emit into; may throw anything.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 订阅时接收发射器的动作接口
 */
@FunctionalInterface
public interface EmitterAction<T> {

    void subscribe(@NonNull ValueSink<T> emitter) throws Throwable;
}
