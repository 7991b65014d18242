package unnamed;

/**
 * A web page whose lifecycle is traced (ComponentWebPage): the trace id its reports carry, and its
 * pause, resume and ready steps.
 */
public interface TraceableWebPage {
    String getTraceId();

    void pause();

    void resume();

    default void onPageReady() {
    }
}
