/*
 * Two callbacks the handler makes on its screen; the interface holds no state.
 */
package unnamed;

/**
 * A WeChat entry screen as its handler sees it: idle after a request from WeChat, asked to finish
 * once a response is handled.
 */
public interface StartStopCallback {
    void requestFinish();

    void onIdle();
}
