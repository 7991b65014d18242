/*
 * Holds one-shot listeners keyed by string. loadUrl stores a listener under a key. loadHtml with
 * that key passes the value to the listener and removes the entry, so a second loadHtml for the
 * same key does nothing. The navigation methods do nothing and report that there is no history.
 */
package unnamed;

import java.util.HashMap;

/**
 * 按 key 暂存回调，回调触发一次后即移除。
 */
public class CallbackRegistry implements WebNavigator {
    public final HashMap<String, WebEventListener> callbacks = new HashMap<>();

    @Override
    public void loadHtml(String key, String v) {
        if (callbacks.containsKey(key)) {
            WebEventListener listener = callbacks.get(key);
            if (listener != null) {
                listener.callback(v);
            }

            // The entry is removed even when the stored listener was null, so the key never fires
            // later.
            callbacks.remove(key);
        }
    }

    @Override
    public void loadUrl(String key, WebEventListener listener) {
        // put replaces any listener already under the key, so only the latest one fires.
        callbacks.put(key, listener);
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {

    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void setScrollable(boolean b) {
    }

    @Override
    public void stopLoading() {

    }

}
