/*
 * Always returns false, so every intent passes on to the next step of the chain.
 */
package unnamed;

import android.content.Intent;

/**
 * The native step of IntentRouter's chain. Nothing in the tree shows which links it takes: it
 * takes none, and the chain goes on to the app-link and scheme routers.
 */
public class NativeRouter {
    public boolean handle(Intent intent) {
        return false;
    }
}
