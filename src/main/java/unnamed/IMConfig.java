/*
 * Shared holder of the signed-in account's SDK services, written by IMClient when a login
 * succeeds. The fields are volatile so that services set in the login callback are seen by other
 * threads without locking. reset drops them, and clear empties the dispatcher's local-to-server id
 * map.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMMediaService;
import com.alibaba.android.ark.AIMMsgService;

/**
 * The IM SDK services of the signed-in account; all null while nobody is signed in.
 */
public class IMConfig {
    public volatile AIMConvService convService;
    public volatile AIMMsgService msgService;
    public volatile AIMGroupService groupService;
    public volatile AIMMediaService mediaService;

    /**
     * Called when a login completes: forgets the local-to-server message id pairs of any earlier
     * session, which belong to another account's messages.
     */
    public void clear() {
        MessageEventDispatcher.getInstance().getLocalIdMap().clear();
    }

    /** Drops the services after logout. */
    public void reset() {
        convService = null;
        msgService = null;
        groupService = null;
        mediaService = null;
    }
}
