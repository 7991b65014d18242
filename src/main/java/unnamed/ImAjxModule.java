/*
 * Singleton that relays IM events to JavaScript callbacks kept in a map by key. The first
 * addCallback registers four listeners with their sources: conversation, connection, login status
 * and message. The removeCallback that empties the map unregisters them, and the registered flag
 * keeps each listener added only once. Each listener copies the current callbacks into a list,
 * returns early when there are none, then calls every callback with an event name and a string
 * payload. Conversation and message lists are serialized to JSON once per event and shared by all
 * callbacks.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 *
 * IMAjxModule
 * 处理ajx3页面中需要监听的IM事件
 *
 * 包括:
 * 1 监听新消息到达事件
 * 2 IM登录状态监听，连接状态监听，异地登录监听
 * 3 会话列表更新事件
 *
 */
public class ImAjxModule {

    /**
     * Maps key to callback. Adding a key again replaces its earlier callback, which then stops
     * receiving events.
     */
    private final ConcurrentHashMap<String,JsFunctionCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Read and written only inside the synchronized addCallback and removeCallback, under the
     * module's monitor.
     */
    private boolean registered = false;

    // 会话监听器
    private ConversationListener conversationListener = new ConversationListener() {

        /**
         * 会话列表新增回调
         * @param added 回调的数据
         */
        @Override
        public void onAdded(List<Conversation> added) {
            dispatchConversationEvent(added, "onConversationListAdded");
        }

        /**
         * 会话列表减少回调
         * @param removed 回调的数据
         */
        @Override
        public void onRemoved(List<Conversation> removed) {
            dispatchConversationEvent(removed, "onConversationListRemoved");
        }

        /**
         * 会话列表刷新时候回调
         * @param refreshed 回调的数据
         */
        @Override
        public void onRefreshed(List<Conversation> refreshed) {
            dispatchConversationEvent(refreshed, "onConversationListRefreshed");
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> unreadCountChanged) {
            dispatchConversationEvent(unreadCountChanged, "onConversationListUnreadCountChanged");
        }

        @Override
        public void onExtensionChanged(List<Conversation> extensionChanged) {
            dispatchConversationEvent(extensionChanged, "onConversationListExtensionChanged");
        }

        @Override
        public void onBizTypeChanged(List<Conversation> bizTypeChanged) {
            dispatchConversationEvent(bizTypeChanged, "onBizTypeChanged");
        }

        // Silence changes are not forwarded to JavaScript, and neither are top-rank changes below.
        @Override
        public void onSilenceChanged(List<Conversation> silenceChanged) {
        }

        @Override
        public void onDraftChanged(List<Conversation> draftChanged) {
            dispatchConversationEvent(draftChanged, "onConversationListDraftChanged");
        }

        @Override
        public void onTopRankChanged(List<Conversation> topRankChanged) {
        }

        @Override
        public void onLastMessageChanged(List<Conversation> changed) {
            dispatchConversationEvent(changed, "onConversationListLastMessageChanged");
        }

        /**
         * 会话列表更新数据结构
         * @param conversations Conversations Array
         * @param event Event Name
         */
        private void dispatchConversationEvent(List<Conversation> conversations, String event) {
            // The callbacks are copied before serializing, so conversion is skipped entirely when
            // no callback is registered.
            List<JsFunctionCallback> callbackList = new ArrayList<>();
            synchronized (this) {
                callbackList.addAll(callbacks.values());
            }
            if (callbackList.isEmpty()) return;
            String value = ConversationUtil.conversationsToJson(conversations).toString();
            for(JsFunctionCallback callback: callbackList) {
                callback.callback(event, value);
            }
            if (ImLogUtil.debugEnabled) {
                ImLogUtil.logVerbose("AjxModuleIm", event + ": " + value);
            }
        }
    };

    // 登录状态监听器
    private ImStatusManager.StatusListener loginListener = new ImStatusManager.StatusListener() {
        @Override
        public void onStatusChanged(ImLoginStatus imLoginStatus) {
            // The payload is a two-element JSON array of the status value and the user id. With
            // status value v and no user id, the result is [v,""].
            JSONArray array = new JSONArray();
            array.put(imLoginStatus.getValue());
            String userId = UserIdUtil.getUserId();
            array.put(TextUtils.isEmpty(userId) ? "" : userId);
            dispatchCallback("onLoginStatusChanged", array.toString());
        }

        @Override
        public void onLoggedOut(String reason) {
            dispatchCallback("onUserKickOut", reason);
        }

        @Override
        public void onError(AimException authException) {
            // The error reaches JavaScript as the string returned by toJson.
            dispatchCallback("onError", authException.toJson());
        }

        @Override
        public void onDisconnected() {}

        // Unlike the other dispatchers, this one logs each delivery at info level whether or not
        // debug logging is on.
        private void dispatchCallback(String event, String params) {
            List<JsFunctionCallback> callbackList = new ArrayList<>();
            synchronized (this) {
                callbackList.addAll(callbacks.values());
            }
            if (callbackList.isEmpty()) return;
            for(JsFunctionCallback callback: callbackList) {
                callback.callback(event, params);
                ImLogUtil.logInfo("AjxModuleIm", "disp a t c hAuthStatus: " + event + "/" + params + "/ callback: " + callback);
            }
        }
    };

    // 连接状态监听器
    private ImStatusManager.MessageListener connectionListener = new ImStatusManager.MessageListener() {

        /**
         * 连接状态变化回调
         * @param state 连接状态
         */
        @Override
        public void onMessage(ConnectionState state) {
            List<JsFunctionCallback> callbackList = new ArrayList<>();
            synchronized (this) {
                callbackList.addAll(callbacks.values());
            }
            if (callbackList.isEmpty()) return;
            for(JsFunctionCallback callback: callbackList) {
                // The payload is the connection state's code, not a JSON list.
                callback.callback("onConnectionStatusChanged", state.getCode());
            }
        }
    };

    // 消息监听器
    private ItemsListener messageListener = new ItemsListener() {
        @Override
        public void onItemsAdded(List<ImMessage> messages) {
            dispatchMessageEvent("onNewMessageListArrived", messages);
        }

        @Override
        public void onItemsRemoved(List<ImMessage> messages) {
            dispatchMessageEvent("onMessageListRecalled", messages);
        }

        private void dispatchMessageEvent(String event, List<ImMessage> messages) {
            List<JsFunctionCallback> callbackList = new ArrayList<>();
            synchronized (this) {
                callbackList.addAll(callbacks.values());
            }
            if (callbackList.isEmpty()) return;
            // Serialized once and reused for every callback. Verbose logging follows only when
            // debug logging is on.
            String value = MessageFactory.toJsonList(messages).toString();
            for(JsFunctionCallback callback: callbackList) {
                callback.callback(event, value);
            }
            if (ImLogUtil.debugEnabled) {
                ImLogUtil.logVerbose("AjxModuleIm",event+":" + value);
            }
        }
    };

    private ImAjxModule() {

    }

    private static class ImAjxModuleHolder {
        /**
         * Created on first access when the holder class is initialized, which the JVM does once
         * and thread-safely.
         */
        private static final ImAjxModule instance = new ImAjxModule();

        public static ImAjxModule getInstance() {
            return instance;
        }
    }

    public static ImAjxModule getInstance() {
        return ImAjxModuleHolder.getInstance();
    }

    /**
     * 向对列中添加Callback
     * @param key
     * @param callback
     */
    public synchronized void addCallback(@NonNull String key,@NonNull  JsFunctionCallback callback) {
        // The callback is stored before listeners are registered, so the first event already finds
        // it.
        callbacks.put(key,callback);
        if(!registered) {
            registered = true;
            ImService.getInstance().addConversationListener(conversationListener);
            ImStatusManager.getInstance().addMessageListener(connectionListener);
            ImStatusManager.getInstance().addStatusListener(loginListener);
            MessageEventDispatcher.getInstance().addListener(messageListener);
        }
    }

    /**
     * 取消注册
     * @param key key
     * @param callback jsfunctioncallback
     */
    public synchronized void removeCallback(@NonNull String key,@NonNull  JsFunctionCallback callback) {
        // Removal needs the same callback instance stored under the key; any other instance leaves
        // the map and listeners unchanged. For example, after add("a", c1) and add("a", c2),
        // remove("a", c1) returns without removing c2.
        JsFunctionCallback tempCallBack = callbacks.get(key);
        if (tempCallBack != callback) {
            return;
        }
        callbacks.remove(key);
        /// 如果等于0，就为空了，移除所有的listener监听
        if(callbacks.isEmpty()) {
            // Unregistering clears the flag, so a later addCallback registers all four listeners
            // again.
            if(registered){
                registered = false;
                ImService.getInstance().removeConversationListener(conversationListener);
                ImStatusManager.getInstance().removeMessageListener(connectionListener);
                ImStatusManager.getInstance().removeStatusListener(loginListener);
                MessageEventDispatcher.getInstance().removeListener(messageListener);
            }
        }
    }
}
