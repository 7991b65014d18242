/*
 * Turns a StreamInputSink into a promise of one StreamOutputSink holding all of its data. Each
 * chunk that arrives is drained into that single output sink. When the input ends, the deferred
 * resolves with the sink or fails with the end error, and cancelling closes the input.
 */
package unnamed;

public class TaskFactory implements TaskCreator<StreamOutputSink>{

    @Override
    public Promise<StreamOutputSink> createTask(StreamInputSink input) {
        StreamOutputSink output = new StreamOutputSink();
        final Deferred<StreamOutputSink> deferred = new Deferred<StreamOutputSink>() {
            @Override
            public void onCancel() {
                // Closing the input on cancel stops further data and callbacks for this task.
                input.close();
            }
        };
        input.setDataHandler(new DataHandler() {
            @Override
            public void onDataAvailable(StreamInputSink streamInputSink, StreamOutputSink streamOutputSink) {
                // Each chunk is appended to the shared output rather than replacing it.
                streamOutputSink.drainInto(output);
            }
        });

        input.setEndCallback(new ErrorListener2() {
            @Override
            public void onCompleted(Exception e) {
                if (e != null) {
                    deferred.setError(e);
                } else {
                    try {
                        deferred.setResult(output);
                    } catch (Exception e2) {
                        // A failure from setResult becomes the promise's error instead of escaping
                        // the callback.
                        deferred.setError(e2);
                    }
                }
            }
        });
        // Returned before any data arrives; it settles later from the end callback.
        return deferred;
    }
}
