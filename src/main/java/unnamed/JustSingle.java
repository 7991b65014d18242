package unnamed;

public final class JustSingle extends sz1 implements ThrowingSupplier {

    public final Object value;

    public JustSingle(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

    /**
     * The observer gets onSubscribe before run(), so it is subscribed before anything run()
     * delivers.
     */
    @Override
    public void o00oooooo(ResultObserver observer) {
        f12.o0o0o sd = new f12.o0o0o<>(observer, value);
        observer.onSubscribe(sd);
        sd.run();
    }
}
