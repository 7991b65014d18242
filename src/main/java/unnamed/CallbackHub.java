/*
 * Keeps one lazily created hub holding a public list of PageLoadListener objects, which callers
 * fill directly; notifyListeners passes each result to every non-null entry in list order, and
 * clearListeners empties the list.
 */
package unnamed;

import java.util.ArrayList;

public class CallbackHub {
    public volatile static CallbackHub instance;


    public static CallbackHub getInstance() {
        // Double-checked creation: the volatile field lets the unlocked first check skip the lock
        // once the hub exists.
        if (instance == null) {
            synchronized (CallbackHub.class) {
                if (instance == null) {
                    instance = new CallbackHub();
                }
            }
        }
        return instance;
    }

    public ArrayList<PageLoadListener> listeners = new ArrayList<>();


    /**
     * 通知监听器结果
     */
    public void notifyListeners(int systemType, String systemValue) {

        for (int i = 0; i < listeners.size(); i++) {
            final PageLoadListener l = listeners.get(i);

            if (l != null) {
                l.onResult(systemType, systemValue);
            }

        }

    }

    public void clearListeners() {
        listeners.clear();
    }
}
