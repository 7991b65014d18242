/*
 * Keeps one process-wide set of three LoginCallback lists: pending, active and completed. Each
 * list is created the first time its getter is called. Each cancel method calls cancel on every
 * entry of its list and then empties it, and finishActiveRequests does the same with finish. Only
 * addActiveRequest is synchronized.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class CallbackList {
    public List<LoginCallback> pendingRequests;
    public List<LoginCallback> activeRequests;
    public List<LoginCallback> completedRequests;

    public CallbackList() { }

    /**
     * The holder class is initialized only on first access, which creates the single instance
     * lazily and exactly once.
     */
    public static class SingletonHolder {
        public static final CallbackList INSTANCE = new CallbackList();

        public static CallbackList getInstance() {
            return INSTANCE;
        }
    }

    public static CallbackList getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Never returns null; the first call creates the list.
     */
    public final List<LoginCallback> getActiveRequests() {
        if(activeRequests == null) {
            activeRequests = new ArrayList<>();
        }
        return activeRequests;
    }

    public void cancelActiveRequests() {
        for(LoginCallback loginCallback : getActiveRequests()) {
            loginCallback.cancel();
        }
        // Emptied after the loop, not during it, so no entries are removed while the list is being
        // iterated.
        getActiveRequests().clear();
    }

    public final List<LoginCallback> getCompletedRequests() {
        if  (completedRequests ==null) {
            completedRequests = new ArrayList<>();
        }
        return completedRequests;
    }

    public final List<LoginCallback> getPendingRequests() {
        if(pendingRequests == null) {
            pendingRequests = new ArrayList<>();
        }
        return pendingRequests;
    }

    /**
     * Null callbacks are ignored, and an entry already present by equals is not added a second
     * time.
     */
    public synchronized void addActiveRequest(@Nullable LoginCallback loginCallback) {
        if(loginCallback == null) {
            return;
        }
        if(!getActiveRequests().contains(loginCallback)) {
            getActiveRequests().add(loginCallback);
        }
    }

    public void cancelPendingRequests() {
        for(LoginCallback loginCallback : getPendingRequests()) {
            loginCallback.cancel();
        }
        getPendingRequests().clear();
    }

    public void cancelCompletedRequests() {
        for(LoginCallback loginCallback : getCompletedRequests()) {
            loginCallback.cancel();
        }
        getCompletedRequests().clear();
    }

    public void finishActiveRequests(boolean isCancelled) {
        for(LoginCallback loginCallback : getActiveRequests()) {
            // Each active callback receives the same flag, and the list is emptied afterwards.
            loginCallback.finish(isCancelled);
        }
        getActiveRequests().clear();
    }
}
