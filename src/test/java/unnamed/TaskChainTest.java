package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Tasks tried one at a time until one succeeds; task callbacks settle their promise. */
public class TaskChainTest {

    private static <T> Exception[] errorOf(Promise<T> promise) {
        final Exception[] error = new Exception[1];
        promise.catchError(e -> error[0] = e);
        return error;
    }

    @Test
    public void nextTaskIsTriedOnlyAfterAFailure() {
        final List<String> tried = new ArrayList<>();
        Promise<String> promise = TaskChain.chainArray(new String[]{"a", "b", "c"}, arg -> {
            tried.add(arg);
            Deferred<String> d = new Deferred<>();
            if (arg.equals("a")) {
                d.reject(new Exception("a failed"));
            } else {
                d.setResult(arg);
            }
            return d;
        });
        assertEquals(null, errorOf(promise)[0]);
        assertEquals(2, tried.size());

        Exception last = new Exception("last");
        Promise<String> allFail = TaskChain.chainArray(new String[]{"x"}, arg -> {
            throw last;
        });
        assertSame(last, errorOf(allFail)[0]);
        assertEquals("empty list", errorOf(TaskChain.chainArray(new String[0], arg -> null))[0].getMessage());
    }

    @Test
    public void callbackTaskRejectsWhenItsWorkThrows() {
        final Exception boom = new Exception("boom");
        CallbackTask<String, String> task = new CallbackTask<String, String>() {
            @Override
            public void onSuccess(String data) throws Exception {
                throw boom;
            }
        };
        task.onResult(null, "data");
        assertSame(boom, errorOf(task)[0]);
    }
}
