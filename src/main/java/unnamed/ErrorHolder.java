/*
 * Collects a stream's error atomically through ErrorSentinel, whose SENTINEL value is never
 * reported or emitted, then delivers it to an observer or to ErrorHandler2.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorHolder extends AtomicReference<Throwable> {

    private static final long serialVersionUID = 3949248817947090603L;

    public void reportUndeliverable() {
        Throwable e = getError();
        if (e != null && e != ErrorSentinel.SENTINEL) {
            ErrorHandler2.report(e);
        }
    }

    /**
     * No error means onComplete, SENTINEL means neither callback fires, any other error goes to
     * onError.
     */
    public void emitTerminal(ResultObserver<?> emitter) {
        Throwable ex = getError();
        if (ex == null) {
            emitter.onComplete();
        } else if (ex != ErrorSentinel.SENTINEL) {
            emitter.onError(ex);
        }
    }

    public boolean addError(Throwable e) {
        return ErrorSentinel.addErrorTo(this, e);
    }

    public Throwable getError() {
        return ErrorSentinel.errorOf(this);
    }

    /**
     * When addError refuses the error, it is reported globally instead and false is returned.
     */
    public boolean addErrorOrReport(Throwable ex) {
        if (addError(ex)) {
            return true;
        }
        ErrorHandler2.report(ex);
        return false;
    }
}
