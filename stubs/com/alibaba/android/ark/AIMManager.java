// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One signed-in account: its conversations, messages and group members live in memory here and
 * are shared by the services it hands out. Listeners are called on the caller's thread.
 */
public class AIMManager {
    private static final Map<String, AIMManager> MANAGERS = new ConcurrentHashMap<>();

    final AIMUserId self;
    final LinkedHashMap<String, AIMConversation> conversations = new LinkedHashMap<>();
    final HashMap<String, List<AIMMessage>> messages = new HashMap<>();
    final HashMap<String, List<AIMGroupMember>> members = new HashMap<>();
    private long lastTime;
    private long idSeq;

    private final AIMConvService convService = new AIMConvService(this);
    private final AIMMsgService msgService = new AIMMsgService(this);
    private final AIMGroupService groupService = new AIMGroupService(this);
    private final AIMMediaService mediaService = new AIMMediaService();

    private AIMManager(AIMUserId self) {
        this.self = self;
    }

    /** Returns the account's manager, made on first use; the same uid keeps its data. */
    public static AIMManager CreateIMManager(String uid, String domain) {
        AIMManager manager = MANAGERS.get(uid);
        if (manager == null) {
            manager = new AIMManager(new AIMUserId(uid, domain));
            MANAGERS.put(uid, manager);
        }
        return manager;
    }

    /**
     * Signs the account in: asks the app's token callback for the account's token (the app asks
     * its server); done hears the token, or why there is none. The server checks the token, so
     * any token signs in here.
     */
    public void Login(AIMAuthTokenCallback tokenCallback, AIMAuthTokenGotCallback done) {
        tokenCallback.OnCallback(self, done);
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    public AIMMediaService GetMediaService() {
        return mediaService;
    }

    /** Strictly rising millisecond time, so records made in one millisecond still sort. */
    synchronized long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    synchronized String nextId(String prefix) {
        return prefix + (++idSeq);
    }

    AIMConversation find(String cid) {
        synchronized (this) {
            return cid == null ? null : conversations.get(cid);
        }
    }

    static ArrayList<AIMConversation> listOf(AIMConversation conversation) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(conversation);
        return list;
    }

    static AIMError notFound(String what) {
        return new AIMError(404, what + " not found");
    }
}
