/*
 * Entry point of the IM module, reached through one instance created in a holder class. initialize
 * stores the static IMListener once. Login, logout and biz registration require that listener and
 * share one lazily created IMBizManager built from the services holder. Conversation calls answer
 * from conversationCache when they can, otherwise they call the conversation or group service held
 * in services. A null service is reported as not logged in with code -4, invalid arguments use -2,
 * and wrong call order or a changed uid uses -3. connectionListener is installed before each
 * account call; it follows status changes, wires the event dispatcher to the services on login,
 * and on logout unwires it and clears the uid, services and cache.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMGroupService;

import java.util.HashMap;
import java.util.List;

/**
 * Im功能入口类，im提供的所有功能需要通过这个类去获取
 */
public class ImService {
    /**
     * Set only by initialize. Its null check gates login, logout, registerBiz, unregisterBiz and
     * getLoginStatus.
     */
    public static IMListener config;
    /**
     * volatile so the double-checked creation in getAccountManager publishes a fully built manager
     * to other threads.
     */
    public volatile IMBizManager accountManager;
    /**
     * Holds convService and groupService, which methods read on each call, treating null as not
     * logged in. The status listener calls clear on login and reset on logout.
     */
    public IMConfig services = new IMConfig();
    /**
     * Shared with conversationManager and the list proxies, and emptied on logout.
     */
    public ConversationManager conversationCache = new ConversationManager();

    /**
     * 初始化im模块
     */
    public static synchronized void initialize(IMListener imListener) {
        // Later calls are ignored, so the first listener and its app id stay in effect.
        if (null == config) {
            config = imListener;
            UserIdUtil.setAppId(config.appId);
        }
    }

    public static ImService getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM builds instance when this holder class is first used, which gives a lazy singleton
     * without locking.
     */
    public static class InstanceHolder {
        public static final ImService instance = new ImService();

        public static ImService getInstance() {
            return instance;
        }
    }

    // 通过cid获取会话, 先查内存缓存
    public void getConversation(String cid, final ConvCreateCallback callback) {
        if (null == callback) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            callback.onFailed(new AimException(-2, "cid is null."));
            return;
        }
        // A cache hit calls onLoaded synchronously on the caller's thread. A miss asks the
        // service, and the proxy receives the cache along with the callback.
        final Conversation conversation = getCacheConversation(cid);
        if (null != conversation) {
            callback.onLoaded(conversation);
            return;
        }
        AIMConvService aimConvService = services.convService;
        if (null != aimConvService) {
            aimConvService.GetConversation(cid, new ConversationListenerProxy(conversationCache, callback));
        } else {
            callback.onFailed(new AimException(-4, "you are not login."));
            ImLogUtil.logWarn("IMService", String.format("%s, you are not login.", "getConversation fail"));
        }
    }

    // 创建单聊会话
    public void createSingleConversation(String targetId, String name, HashMap<String, String> map, ConvCreateCallback callback) {
        AIMConvService aimConvService = services.convService;
        if (null != aimConvService) {
            AIMConvCreateSingleConvParam param = ConversationUtil.buildSingleConvParam(targetId, name);
            // The caller's map is attached as the param's ext.
            param.ext = map;
            aimConvService.CreateSingleConversation(param, new CreateSingleCallbackAdapter(callback), null);
        } else {
            if (null != callback) {
                callback.onFailed(new AimException(-4, "you are not login."));
                ImLogUtil.logWarn("IMService", String.format("%s, you are not login.", "createSingleConversation fail"));
            }
        }
    }

    /* 创建群会话
     * @param uidList 群成员id列表
     * @param bizType 业务类型
     * @param name 会话名称
     * @param higGroupId 群id
     * @param backupGroupId 备份群id
     * @param listener 监听会话创建结果
     */

    public void createGroupConversation(List<String> uidList, String bizType, String name, String higGroupId, String backupGroupId, HashMap<String, String> map, final LoadListener listener) {
        AIMGroupService groupService = services.groupService;

        // A missing service, a null list and an empty list all produce the same -2 failure. The
        // log tells them apart by printing the service and the list.
        if (null != groupService && null != uidList && !uidList.isEmpty()) {
            groupService.CreateGroupConversation(
                ConversationUtil.buildCreateGroupParam(uidList, bizType, name, higGroupId, backupGroupId, map),
                new CreateGroupCallbackAdapter(listener));
        } else {
            if (null != listener) {
                listener.onFailed(new AimException(-2, "create group param is invalid."));
            }
            ImLogUtil.logError("IMService",
                "create group param is invalid.," + "aimGroupService:" + groupService + ",uidList:" + uidList);
        }
    }

    /**
     * 登录
     * @param uid 用户id
     * @param fetchCallback 结果回调接口
     */
    public synchronized void login(String uid, FetchCallback fetchCallback) {

        if (null != config) {
            // 账号异常检查
            if (TextUtils.isEmpty(uid)) {
                if (null != fetchCallback) {
                    fetchCallback.onFailure(new AimException(-2, "uid can not be null."));
                }
                ImLogUtil.logWarn("IMService", "login error, uid can not be null.");
            } else {
                String currentUid = UserIdUtil.getCurrentUid();
                // Login proceeds when no uid is stored or the same uid logs in again. Example:
                // with "u1" current, login("u2") fails with -3 until logout.
                if (TextUtils.isEmpty(currentUid) || currentUid.equals(uid)) {
                    // The listener is installed before the login call so that the status changes
                    // it causes are seen.
                    ImStatusManager.getInstance().setSingleListener(connectionListener);
                    getAccountManager(config).login(uid, fetchCallback);
                } else {
                    AimException exception = new AimException(-3, "login error, uid is changed, you should logout first；last uid：" + currentUid + ", current " + "uid: " + uid);
                    if (null != fetchCallback) {
                        fetchCallback.onFailure(exception);
                    }
                    ImLogUtil.logWarn("IMService", exception.toString());
                }
            }
        } else {
            if (null != fetchCallback) {
                fetchCallback.onFailure(new AimException(-3, "invoke initialize method first."));
            }
            ImLogUtil.logWarn("IMService", "login error, invoke initialize method first.");
        }
    }

    /**
     * 登出
     * @param fetchCallback 结果回调接口
     */
    public synchronized void logout(FetchCallback fetchCallback) {

        if (null != config) {
            ImStatusManager.getInstance().setSingleListener(connectionListener);
            getAccountManager(config).logout(fetchCallback);
        } else {
            if (null != fetchCallback) {
                fetchCallback.onFailure(new AimException(-3, "invoke initialize method first."));
            }
            ImLogUtil.logWarn("IMService", "logout error, invoke initialize method first.");
        }
    }

    /**
     * 注册业务
     * @param bizId 业务id
     */
    public boolean registerBiz(String bizId) {
        if (null != config) {
            ImStatusManager.getInstance().setSingleListener(connectionListener);
            return getAccountManager(config).addUid(bizId);
        } else {
            ImLogUtil.logWarn("IMService", "registerBiz error, invoke initialize method first.");
        }
        return false;
    }

    /**
     * 注销业务
     * @param bizId 业务id
     */
    public boolean unregisterBiz(String bizId) {
        if (null != config) {
            ImStatusManager.getInstance().setSingleListener(connectionListener);
            return getAccountManager(config).removeUid(bizId);
        } else {
            ImLogUtil.logWarn("IMService", "unregisterBiz error, invoke initialize method first.");
        }
        return false;
    }

    // 获取所有的会话列表，只返回缓存列表
    public List<Conversation> getCachedConversations() {
        return conversationCache.getSessionList();
    }

    /**
     * 从本地获取会话列表
     * @param cid 会话cid
     * @param count 数量，范围1到100
     */
    public void loadConversationsWithCid(final String cid, final int count, final ConversationsCallback callback) {
        // The range is checked before the service: 0 or 101 fail with -2, and 1 to 100 proceed.
        if (count < 1 || count > 100) {
            if (null != callback) {
                callback.onFailure(new AimException(-2, "count must between 1 and 100."));
            }
            return;
        }
        AIMConvService aimConvService = services.convService;
        if (null != aimConvService) {
            aimConvService.ListLocalConversationsWithCid(cid, count, new ConversationListProxy(conversationCache, count, callback));
        } else {
            if (null != callback) {
                callback.onFailure(new AimException(-4, "you are not login."));
            }
            ImLogUtil.logWarn("IMService", String.format("%s, you are not login.", "loadConversationsWithCid fail"));
        }
    }


    // 获取内存中会话
    public Conversation getCacheConversation(String cid) {
        // An empty cid logs a warning and returns null. Otherwise this is a pure cache lookup with
        // no service call.
        if (null == cid || TextUtils.isEmpty(cid)) {
            ImLogUtil.logWarn("IMService", "getCacheConversation fail, cid is null.");
            return null;
        }
        return conversationCache.getSession(cid);
    }

    // 隐藏会话
    public void hideConversation(String cid, ImCallback callback) {
        // A null callback returns without hiding anything.
        if (null == callback) {
            return;
        }
        AIMConvService aimConvService = services.convService;
        if (null != aimConvService) {
            ConvCompleteListenerProxy wrappedCallback = new ConvCompleteListenerProxy(callback);
            wrappedCallback.setTag("hideConversation: " + cid);
            aimConvService.Hide(cid, wrappedCallback);
        } else {
            callback.onFailure(new AimException(-4, "you are not login."));
            ImLogUtil.logWarn("IMService", String.format("%s, you are not login.", "hideConversation fail"));
        }
    }

    // 添加会话监听器
    public void addConversationListener(ConversationListener conversationListener) {
        if (null != conversationListener) {
            conversationManager.addListener(conversationListener);
        }
        // Logs even when the listener was null and not added.
        ImLogUtil.logInfo("IMService", "addConversationListener: " + conversationListener);
    }

    // 移除会话监听器
    public void removeConversationListener(ConversationListener conversationListener) {
        if (null != conversationListener) {
            conversationManager.removeListener(conversationListener);
        }
        ImLogUtil.logInfo("IMService", "removeConversationListener: " + conversationListener);
    }

    // 添加群变更监听器
    public void addGroupChangeListener2(GroupChangeListener groupListener) {
        if (null != groupListener) {
            conversationManager.addGroupChangeListener(groupListener);
        }
        ImLogUtil.logInfo("IMService", "addGroupChangeListener()");
    }

    // 移除群变更监听器
    public void removeGroupChangeListener2(GroupChangeListener groupListener) {
        if (null != groupListener) {
            conversationManager.removeGroupChangeListener(groupListener);
        }
        ImLogUtil.logInfo("IMService", "removeGroupChangeListener()");
    }

    /**
     * 注册群成员变更监听器
     */
    public void addGroupMemberChangeListener2(DeviceListListener deviceListListener) {
        if (null != deviceListListener) {
            conversationManager.addGroupMemberChangeListener(deviceListListener);
        }
        ImLogUtil.logInfo("IMService", "addGroupMemberChangeListener()");
    }

    /**
     * 注销群成员变更监听器
     */
    public void removeGroupMemberChangeListener2(DeviceListListener deviceListListener) {
        if (null != deviceListListener) {
            conversationManager.removeGroupMemberChangeListener(deviceListListener);
        }
        ImLogUtil.logInfo("IMService", "removeGroupMemberChangeListener()");
    }

    // 获取登录状态
    public ImLoginStatus getLoginStatus() {
        // Before initialize, this reports not logged in without creating the account manager.
        if (null == config) {
            return ImLoginStatus.IM_STATUS_NON_LOGIN;
        }
        IMBizManager imAccountManager = getAccountManager(config);
        return imAccountManager.getImStatus();
    }

    /**
     * 设备是否已经登录
     */
    public boolean isLoggedIn() {
        return getLoginStatus() == ImLoginStatus.IM_STATUS_LOGIN_ED;
    }

    /**
     * Uses double-checked locking on this. accountListener matters only for the first creation;
     * arguments on later calls are ignored.
     */
    public final IMBizManager getAccountManager(IMListener accountListener) {
        if (null == accountManager) {
            synchronized (this) {
                if (null == accountManager) {
                    accountManager = new IMBizManager(services, accountListener);
                }
            }
        }
        return accountManager;
    }

    public ImStatusManager.StatusListener connectionListener = new ImStatusManager.StatusListener() {

        // The listener keeps its own copy of the status, starting at not logged in, so the first
        // LOGIN_ED report counts as a transition.
        public ImLoginStatus status = ImLoginStatus.IM_STATUS_NON_LOGIN;

        @Override
        public synchronized void onStatusChanged(ImLoginStatus loginStatus) {
            // Moving into LOGIN_ED runs onLoggedIn, and moving from LOGIN_ED to NON_LOGIN runs
            // handleLoggedOut. Every other change only records the status; for example, LOGIN_ED
            // followed by LOGIN_ED does nothing more.
            if (status != ImLoginStatus.IM_STATUS_LOGIN_ED && loginStatus == ImLoginStatus.IM_STATUS_LOGIN_ED) {
                status = loginStatus;
                onLoggedIn();
            } else if (status == ImLoginStatus.IM_STATUS_LOGIN_ED && loginStatus == ImLoginStatus.IM_STATUS_NON_LOGIN) {
                status = loginStatus;
                handleLoggedOut();
            } else {
                status = loginStatus;
            }
        }

        @Override
        public void onError(AimException exception) {
            ImLogUtil.logError("IMService", "auth error:" + exception.toString());
        }

        public final void onLoggedIn() {
            // services is cleared first, then the message dispatcher and the conversation, group
            // and group-member listeners are registered against the services it now holds.
            services.clear();
            MessageEventDispatcher.getInstance().ensureRegistered();
            conversationManager.registerConvListeners(services.convService);
            conversationManager.registerGroupChangeListener(services.groupService);
            conversationManager.registerGroupMemberChangeListener(services.groupService);
        }

        public final void handleLoggedOut() {
            UserIdUtil.clearUid();
            MessageEventDispatcher.getInstance().clearAll();
            // Unregistering holds the same ImService lock that login, logout and account-manager
            // creation use. It runs before services.reset so the listeners are removed from the
            // same services they were registered on.
            synchronized (ImService.this) {
                conversationManager.unregisterConvListeners(services.convService);
                conversationManager.unregisterGroupChangeListener(services.groupService);
                conversationManager.unregisterGroupMemberChangeListener(services.groupService);
            }
            services.reset();
            conversationCache.clear();
        }

        @Override
        public synchronized void onDisconnected() {
            // After a disconnect, only the message dispatcher and the conversation listeners are
            // registered again; the group listeners are left as they are.
            MessageEventDispatcher.getInstance().ensureRegistered();
            conversationManager.registerConvListeners(services.convService);
        }

        @Override
        public synchronized void onLoggedOut(String uid) {
            // Cleanup runs whatever the tracked status is, and the uid argument is not used.
            handleLoggedOut();
        }
    };

    /**
     * Declared after conversationCache, so field initialization passes the already-built cache.
     * Moving this above conversationCache would pass null.
     */
    public final ConvEventDispatcher conversationManager = new ConvEventDispatcher(conversationCache);

    /**
     * 获取服务接口
     */
    @NonNull
    public IMConfig getServiceHolder() {
        // Returns the same holder instance that every service call reads.
        return services;
    }
}
