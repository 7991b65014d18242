/*
 * Three asynchronous carrier-login steps, each reporting its outcome only through the callback it
 * is given, never by return value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-key (carrier) login as AJX pages use it: each call answers once, through the callback, with
 * a JSON string whose "result" is "1" on success and "0" on failure.
 */
public interface OneKeyLoginApi {
    void checkEnv(Function1<? super String, Unit> callback);

    void getLoginPhone(Function1<? super String, Unit> callback);

    void getLoginToken(Function1<? super String, Unit> callback);
}
