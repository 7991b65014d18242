/*
 * A Deferred result fed by a Callback2. onResult routes a callback error, or an exception thrown
 * by the subclass's onSuccess, through onError into setException, so subclasses need no try/catch
 * of their own.
 */
package unnamed;

/**
 * 任务接口定义
 */
public abstract class CallbackTask<T, F> extends Deferred<T> implements Callback2<F> {

    /**
     * 成功的回调
     * 在这里做Task实际上的工作
     *
     * @param data Task返回的的数据
     */
    public abstract void onSuccess(F data) throws Exception;

    /**
     * 失败的回调
     * 通过传递error来标志异常, 相当于try{}catch(e){}操作, 不应该在运行中抛出未捕获异常
     *
     * @param error 执行过程中可能会抛出的错误
     */
    public void onError(Exception error) {
        setException(error);
    }

    /**
     * 任务回调, 在这里整合onResult, onError与onSuccess确保数据正确执行
     *
     * @param error 运行过程中可能出现的异常
     * @param data  Task返回的数据
     */
    @Override
    public void onResult(Exception error, F data) {
        // Once cancelled, later results are dropped and neither hook runs.
        if(isCancelled()) return;
        if (error != null) {
            onError(error);
        } else {
            try {
                onSuccess(data); // 调用子执行方法执行
            } catch (Exception e) {
                onError(e); // 抛出task执行过程中发生异常
            }
        }
    }
}
