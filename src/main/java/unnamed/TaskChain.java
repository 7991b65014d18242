/*
 * Runs asynchronous tasks over a sequence of inputs one at a time and stops at the first success.
 * runWithFallback starts the task for the next input and returns. If that task's promise fails,
 * its error handler re-enters runWithFallback through continueChain with the same iterator and
 * deferred, so the next input is tried only after the previous one failed. Tasks that throw while
 * being started are skipped at once. When the inputs run out, the deferred is rejected with the
 * last error, or with an "empty list" error if there was none.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

public class TaskChain
{
    public static <T, F> void runWithFallback( final Iterator<F> iterator, final AsyncFunction<T, F> function, final Deferred<T> deferred,
                                               Exception lastException )
    {
        while( iterator.hasNext() )
        {
            try
            {
                F next = iterator.next();
                function.apply( next )
                        .then( new ThrowingConsumer<T>()
                        {
                            @Override
                            public void accept( T value )
                                    throws Exception
                            {
                                if( deferred != null )
                                {
                                    // 任意一个任务成功就算成功
                                    deferred.setResult( value );
                                }
                            }
                        } )
                        .catchError( new ErrorCallback()
                        {
                            @Override
                            public void onError( Exception e )
                                    throws Exception
                            {
                                continueChain( iterator, function, deferred, e );
                            }
                        } );
                // Returning here hands control to the promise callbacks, and the loop resumes only
                // through continueChain.
                return;
            }
            catch( Exception e )
            {
                // A synchronous failure moves on to the next input, and the error is kept for the
                // final rejection.
                lastException = e;
            }

        }
        if( lastException == null )
        {
            deferred.reject( new Exception( "empty list" ) );
        }
        else
        {
            deferred.reject( lastException );
        }
    }

    /**
     * 保证数组中，同时只有一个任务在执行
     *
     * @param list     任务参数
     * @param function 任务实现
     * @param <T>      任务结果
     * @param <F>      任务参数
     * @return 成功或失败的promise
     */
    public static <T, F> Promise<T> chainArray( F[] list, AsyncFunction<T, F> function )
    {
        // Arrays.asList wraps the array without copying, so the inputs are read in array order.
        return chainIterable( Arrays.asList( list ), function );
    }

    /**
     * 保证数组中，同时只有一个任务在执行
     *
     * @param iterable 任务参数
     * @param function 任务实现
     * @param <T>      任务结果
     * @param <F>      任务参数
     * @return 成功或失败的promise
     */
    public static <T, F> Promise<T> chainIterable( Iterable<F> iterable, AsyncFunction<T, F> function )
    {
        Deferred<T> deferred = new Deferred<>();
        runWithFallback( iterable.iterator(), function, deferred, null );
        return deferred;
    }

    public static void continueChain( Iterator iterator, AsyncFunction function, Deferred deferred, Exception e )
    {
        runWithFallback( iterator, function, deferred, e );
    }
}
