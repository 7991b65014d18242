/*
 * Bridges a native instant-messaging service to script pages: each script-callable method checks
 * its arguments, usually looks up a conversation from the service, and hands the work to a task or
 * an inline callback that answers through a JsFunctionCallback. Every reply puts an error first,
 * either a JsException or null, followed by any results. Incoming events are pushed back to script
 * by three routes: group changes fan out to a list of listeners guarded by one lock, message
 * changes go to one callback per conversation id, and business events go to a single registered
 * callback. onModuleDestroy undoes all three registrations.
 */
package com.valdevia.im.ajx;

import android.text.TextUtils;
import android.util.Log;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.exception.JsException;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.ut.device.UTDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.ImageCompressType;
import unnamed.ImageMessage;
import unnamed.DeviceIdProvider;
import unnamed.ImMessage;
import unnamed.ConvMsgObserver;
import unnamed.ModuleProvider;
import unnamed.AimException;
import unnamed.ImService;
import unnamed.GroupChangeListener;
import unnamed.MessageSendProgress;
import unnamed.ImAjxModule;
import unnamed.DownloadCallback;
import unnamed.AudioLoader;
import unnamed.TextMessageContent;
import unnamed.FetchCallback;
import unnamed.DeviceListListener;
import unnamed.ImCallback;
import unnamed.JsonUtils;
import unnamed.MessageEventDispatcher;
import unnamed.Conversation;
import unnamed.ConversationUtil;
import unnamed.ServiceLocator2;
import unnamed.IMListener;
import unnamed.ImLoginStatus;
import unnamed.LoadListener;
import unnamed.AudioMessageBody;
import unnamed.ImLogUtil;
import unnamed.MessageFactory;
import unnamed.GroupMember;
import unnamed.BinaryMessage;
import unnamed.UserIdUtil;
import unnamed.ConvCreateCallback;
import unnamed.GeoMessage;
import unnamed.ConversationsCallback;

/**
 * Registered under the module name "im" and kept by name through shrinking so the script bridge
 * can find it and its public methods. It also receives group and member change events itself,
 * which is why it implements both listener interfaces and passes `this` to the service.
 */
@AjxModule("im")
@KeepName
@KeepPublicClassMembers
public class AjxModuleIm extends AbstractModule implements GroupChangeListener, DeviceListListener {
    /**
     * Lower bound for a valid latitude or longitude in sendGeo; a missing coordinate defaults to
     * one below it (-361), so an absent key always fails the range check.
     */
    private static final double MIN_GEO_VALUE = -360;
    /**
     * Null value passed as the first callback argument on success; failures put a JsException in
     * that position instead.
     */
    static final String CALLBACK_STR = null;
    private static final String TAG = "AjxModuleIm";
    public static final String MODULE_NAME = "im";

    /**
     * Fragments used only to build log lines.
     */
    private static final String MSG_ACTION_NAME = "actionName:";
    private static final String MSG_MEMBER_IDS = ",memberIds:";
    private static final String MSG_OPERATOR_NICK = ",operatorNick:";
    private static final String MSG_ICON = ",icon:";
    private static final String MSG_PARAM_NULL = "param is null.";

    private static final String KEY_EXTENSION = "extension";

    private static final String MSG_CONTENT_PARSE_ERROR = "content parse error: ";

    private static final String MSG_COUNT = ",count:";
    private static final String MSG_OFFSET = ",offset:";

    /**
     * Static, so one lock is shared by every instance of this module; it serializes adding,
     * clearing and notifying group listeners.
     */
    private static final byte[] LOCK_GROUP = new byte[0];
    /**
     * Script callbacks that receive group and member events; copy-on-write lets notify loops
     * iterate while another thread changes the list.
     */
    private final CopyOnWriteArrayList<JsFunctionCallback> mGroupListenerList = new CopyOnWriteArrayList<>();

    /**
     * Maps a conversation id to the one script callback for its message events; created lazily by
     * setConversationEventListener, so readers must handle null.
     */
    private HashMap<String, JsFunctionCallback> mConversationCallbackMap;
    /**
     * The single business-event callback, stored together with the key it was added under in
     * ImAjxModule so it can be removed under that same key later.
     */
    private JsFunctionCallback mBizServiceCallback;
    private String mBizType;

    /**
     * Turns a service error into a JsException with the same code and message and sends it as the
     * callback's first argument; does nothing when either is null. Package-private rather than
     * private, so other classes in this package can call it.
     */
    final void failCallback(JsFunctionCallback jsFunctionCallback, AimException aimException) {
        if (jsFunctionCallback != null && aimException != null) {
            JsException jsException = new JsException(aimException.getErrorCode(), aimException.getMessage());
            jsFunctionCallback.callback(jsException);
        }
    }

    /**
     * Serializes the id list as a JSON array, for example ids c1 and c2 become ["c1","c2"]; a null
     * or empty list still notifies every listener, with "[]".
     */
    private void notifyGroupConversationChange(String actionName, List<String> conversationIds) {
        synchronized (LOCK_GROUP) {
            JSONArray array = new JSONArray();
            if (conversationIds != null && !conversationIds.isEmpty()) {
                for (String conversationId : conversationIds) {
                    array.put(conversationId);
                }
            }

            String jsonStr = array.toString();

            for (JsFunctionCallback jsFunctionCallback : mGroupListenerList) {
                jsFunctionCallback.callback(actionName, jsonStr);
            }

            ImLogUtil.logInfo(TAG, MSG_ACTION_NAME + actionName + " data:" + jsonStr);
        }
    }

    /**
     * Sends every group listener the action name and the conversations as JSON text; the JSON is
     * built once, under the lock, before the loop.
     */
    private void notifyGroupEvent(String actionName, List<Conversation> conversations) {
        synchronized (LOCK_GROUP) {
            String result = ConversationUtil.conversationsToJson(conversations).toString();
            for (JsFunctionCallback jsFunctionCallback : mGroupListenerList) {
                jsFunctionCallback.callback(actionName, result);
            }
            ImLogUtil.logInfo(TAG, MSG_ACTION_NAME + actionName + ",data:" + result);
        }
    }

    /**
     * Same fan-out as notifyGroupEvent, but with group members as the payload.
     */
    private void notifyGroupMemberEvent(String actionName, List<GroupMember> groupMembers) {
        synchronized (LOCK_GROUP) {
            String result = ConversationUtil.membersToJson(groupMembers).toString();
            for (JsFunctionCallback jsFunctionCallback : mGroupListenerList) {
                jsFunctionCallback.callback(actionName, result);
            }
            ImLogUtil.logInfo(TAG, MSG_ACTION_NAME + actionName + " data:" + result);
        }
    }

    /**
     * Reports success with only the null error argument and no result; a null callback is ignored.
     */
    final void successCallback(JsFunctionCallback jsFunctionCallback) {
        if (jsFunctionCallback != null) {
            jsFunctionCallback.callback(CALLBACK_STR);
        }
    }

    /**
     * Observer registered with MessageEventDispatcher for each conversation that has a script
     * callback; every event is routed by conversation id through mConversationCallbackMap.
     */
    private ConvMsgObserver mMessageListener = new ConvMsgObserver() {
        @Override
        public void onProgress(MessageSendProgress progress) {
            // Progress for a conversation with no registered callback, or with an empty id, is
            // dropped.
            if (mConversationCallbackMap == null || progress == null) {
                return;
            }

            String convId = progress.getConversationId();

            if (!TextUtils.isEmpty(convId)) {
                JsFunctionCallback jsFunctionCallback = mConversationCallbackMap.get(convId);
                if (jsFunctionCallback != null) {
                    jsFunctionCallback.callback("onMessageSentProgressChanged", progress.toJson().toString());
                }
            }
        }

        @Override
        public void onChanged(List<ImMessage> msgList) {
            // The whole list goes to the callback of the first message's conversation; the ids of
            // the other messages are not checked.
            if (msgList == null || msgList.isEmpty() || mConversationCallbackMap == null) {
                return;
            }

            // The first element may be null, in which case the id is null and nothing is sent.
            ImMessage msg = msgList.get(0);

            String convId = msg == null ? null : msg.getConversationId();

            if (!TextUtils.isEmpty(convId)) {
                JsFunctionCallback jsFunctionCallback = mConversationCallbackMap.get(convId);
                if (jsFunctionCallback != null) {
                    String resultStr = MessageFactory.toJsonArray(msgList).toString();
                    jsFunctionCallback.callback("onMessagesChanged", resultStr);

                    if(ImLogUtil.debugEnabled) {
                        ImLogUtil.logVerbose(TAG, "onMessagesChanged:" + resultStr);
                    }
                }
            }
        }

        @Override
        public void onAdded(List<ImMessage> msgList) {
            if (msgList == null || msgList.isEmpty() || mConversationCallbackMap == null) {
                return;
            }

            ImMessage msg = msgList.get(0);

            String convId = msg == null ? null : msg.getConversationId();

            if (!TextUtils.isEmpty(convId)) {
                JsFunctionCallback jsFunctionCallback = mConversationCallbackMap.get(convId);
                if (jsFunctionCallback != null) {
                    String resultStr = MessageFactory.toJsonArray(msgList).toString();
                    jsFunctionCallback.callback("onMessagesAdded", resultStr);

                    if(ImLogUtil.debugEnabled) {
                        ImLogUtil.logVerbose(TAG, "onMessagesAdded:" + resultStr);
                    }
                }
            }
        }

        @Override
        public void onRemoved(List<ImMessage> msgList) {
            if (msgList == null || msgList.isEmpty() || mConversationCallbackMap == null) {
                return;
            }

            ImMessage msg = msgList.get(0);

            String convId = msg == null ? null : msg.getConversationId();

            if (!TextUtils.isEmpty(convId)) {
                JsFunctionCallback jsFunctionCallback = mConversationCallbackMap.get(convId);
                if (jsFunctionCallback != null) {
                    String resultStr = MessageFactory.toJsonArray(msgList).toString();
                    jsFunctionCallback.callback("onMessagesRemoved", resultStr);

                    if(ImLogUtil.debugEnabled) {
                        ImLogUtil.logVerbose(TAG, "onMessagesRemoved:" + resultStr);
                    }
                }
            }
        }
    };

    /**
     * Initializes the IM service each time a module instance is built, using an app key from the
     * map config and a device id.
     */
    public AjxModuleIm(IAjxContext ajxContext) {
        super(ajxContext);
        //初始化流程
        IMListener imListener = new IMListener();
        String ddImAppKey = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getString("ddIMKey");
        imListener.appKey = ddImAppKey;
        String aMapDid = ServiceLocator2.getService(DeviceIdProvider.class).getDiu();
        // Prefers the provider's device id; when it is empty, falls back to the utdid derived from
        // the application context.
        imListener.deviceId = TextUtils.isEmpty(aMapDid) ? UTDevice.getUtdid(ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getContext()) : aMapDid;
        imListener.appTag = "amap";
        imListener.longLinkHost = "tls-amap.dingtalk.com:443";
        imListener.downloadHost = "https://down.dingtalk.com";
        imListener.shortLinkHost = "lws://lws-short-impaas.dingtalk.com:443";
        // Must run before any ImService.getInstance() call made by this module's methods.
        ImService.initialize(imListener);

        ImLogUtil.logInfo(TAG, "onCreate: " + this.toString() + " appKey:" + ddImAppKey
                + " deviceId：" + imListener.deviceId + " longLink:" + imListener.longLinkHost);
    }

    /**
     * Registers this module with the service for group and member changes only when the first
     * script listener arrives, so later listeners reuse that single registration. Duplicate
     * callbacks are ignored, and both steps run under the lock so a concurrent notify never sees a
     * half-registered state.
     */
    @AjxMethod("addGroupConversationEventListener")
    public void addGroupConversationEventListener(final JsFunctionCallback callBackFc) {
        synchronized (LOCK_GROUP) {
            if (mGroupListenerList.size() == 0) {
                ImService.getInstance().addGroupChangeListener2(this);
                ImService.getInstance().addGroupMemberChangeListener2(this);
            }
            if (!mGroupListenerList.contains(callBackFc)) {
                mGroupListenerList.add(callBackFc);
            }
        }
    }

    /**
     * Checks arguments synchronously, then loads the conversation and lets AddMembersTask do the
     * rest. With no callback there is no way to report an error, so the call is only logged and
     * dropped.
     */
    @AjxMethod("addMembers")
    public void addMembers(final String convID, final String operatorNick, final String memberIds, final JsFunctionCallback callBackFc) {
        if (callBackFc == null) {
            ImLogUtil.logError(TAG, "addMembers() callback is null.");
            return;
        }

        // Error code -2 is used for every argument error across this module.
        if (TextUtils.isEmpty(convID) || TextUtils.isEmpty(memberIds)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callBackFc.callback(jsException);
            ImLogUtil.logError(TAG, "addMembers() param is null,convID:" + convID + MSG_MEMBER_IDS + memberIds + MSG_OPERATOR_NICK + operatorNick);
            return;
        }

        ImService.getInstance().getConversation(convID, new AddMembersTask(this, callBackFc, convID, memberIds, operatorNick));
    }

    /**
     * Passes the callback straight to ClearUnreadCountTask without a null check or argument
     * validation.
     */
    @AjxMethod("clearConversationUnreadMessageCount")
    public void clearConversationUnreadMessageCount(String conversationId, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "clearConversationUnreadMessageCount: " + conversationId);

        ImService.getInstance().getConversation(conversationId, new ClearUnreadCountTask(this, callback));
    }

    /**
     * Parses a JSON object with memberIds, title, icon, bizType, creatorNick and extension, then
     * asks the service to create the group. Missing string keys become empty strings through
     * optString, and a missing member array gives an empty list.
     */
    @AjxMethod("createGroupConversation")
    public void createGroupConversation(String jsonParam, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "createGroupConversation(),param:" + jsonParam);

        if (resultCallback == null) {
            ImLogUtil.logError(TAG, "createGroupConversation() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(jsonParam)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            resultCallback.callback(jsException);
            ImLogUtil.logError(TAG, "createGroupConversation() param is null.");
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonParam);
            JSONArray memberArray = json.optJSONArray("memberIds");
            List<String> members = new ArrayList<>();
            if (memberArray != null) {
                int size = memberArray.length();
                for (int i = 0; i < size; i++) {
                    members.add(memberArray.optString(i));
                }
            }

            // Extension values are flattened to strings: a number 5 becomes "5", and a nested
            // object becomes its JSON text. A missing extension object gives an empty map, not
            // null.
            JSONObject extension = json.optJSONObject(KEY_EXTENSION);
            HashMap<String, String> extensionMap = new HashMap<>(extension == null ? 0 : extension.length());
            if (extension != null) {
                Iterator<String> iterator = extension.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extensionMap.put(key, extension.optString(key));
                }
            }

            // Success returns null and the new conversation as JSON text; failure goes through
            // failCallback.
            ImService.getInstance().createGroupConversation(members, json.optString("title"), json.optString("icon"),
                    json.optString("bizType"), json.optString("creatorNick"), extensionMap, new LoadListener() {
                @Override
                public void onLoaded(Conversation conversation) {
                    if (resultCallback != null) {
                        resultCallback.callback(CALLBACK_STR, conversation.toJsonObject().toString());
                    }

                    ImLogUtil.logInfo(TAG, "onSuccess()");
                }

                @Override
                public void onFailed(AimException aimException) {
                    failCallback(resultCallback, aimException);
                    ImLogUtil.logError(TAG, "onFailure()" + ",error:" + aimException.toString());
                }
            });
        } catch (JSONException e) {
            // Malformed JSON is reported with code -2 and the parser's message.
            JsException jsException = new JsException(-2, (new StringBuilder()).append("exception:").append(e.getMessage()).toString());
            resultCallback.callback(jsException);
            ImLogUtil.logError(TAG, "createGroupConversation() exception:" + e.getMessage());
        }
    }

    /**
     * Creates a one-to-one conversation keyed by selfIdStr and the bizType from the JSON. The
     * callback may be null here; every reply is guarded.
     */
    @AjxMethod("createSingleConversation")
    public void createSingleConversation(String selfIdStr, String jsonParam, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "createSingleConversation: " + selfIdStr + "/" + jsonParam);
        if (TextUtils.isEmpty(jsonParam)) {
            if (resultCallback != null) {
                resultCallback.callback(new JsException(-2, MSG_PARAM_NULL));
            }
            return;
        }

        String bizType;

        // Stays null when the JSON has no extension object, so the service gets null rather than
        // an empty map, unlike createGroupConversation.
        HashMap<String, String> extensionMap = null;

        try {
            JSONObject json = new JSONObject(jsonParam);

            // Defaults to an empty string, so a missing bizType reaches the emptiness check below
            // rather than the catch block.
            bizType = json.optString("bizType", "");

            JSONObject extension = json.optJSONObject(KEY_EXTENSION);
            if (extension != null) {
                extensionMap = new HashMap<>();
                Iterator<String> iterator = extension.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extensionMap.put(key, extension.optString(key, ""));
                }
            }
        } catch (JSONException e) {
            if (resultCallback != null) {
                resultCallback.callback(new JsException(-2, "parse param error: " + e.getMessage()));
            }
            ImLogUtil.logError(TAG, "createSingleConversation parse param error: " + e.getMessage());
            return;
        }

        if (TextUtils.isEmpty(bizType)) {
            if (resultCallback != null) {
                resultCallback.callback(new JsException(-2, "bizType is null."));
            }
            return;
        }

        // The verbose log is built only when debug logging is on, since the JSON text can be
        // large.
        ImService.getInstance().createSingleConversation(selfIdStr, bizType, extensionMap, new ConvCreateCallback() {
            @Override
            public void onLoaded(Conversation conversation) {
                if (resultCallback != null) {
                    String resultStr = conversation.toJsonObject().toString();
                    resultCallback.callback(CALLBACK_STR, resultStr);

                    if(ImLogUtil.debugEnabled) {
                        ImLogUtil.logVerbose(TAG, "createSingleConversation: " + resultStr);
                    }
                }
            }

            @Override
            public void onFailed(AimException aimException) {
                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * Only messageId is checked; an empty conversationId is left for getConversation to handle.
     */
    @AjxMethod("deleteMessage")
    public void deleteMessage(String conversationId, String messageId, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "deleteMessage: " + conversationId + "/" + messageId);

        if (TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.callback(new JsException(-2, "message is null."));
            }
            return;
        }

        ImService.getInstance().getConversation(conversationId, new DeleteMessageTask(this, messageId, callback, conversationId));
    }

    /**
     * The members string is handed unparsed to DeleteMessageListTask.
     */
    @AjxMethod("deleteMessageList")
    public void deleteMessageList(String conversationId, String members, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "deleteMessageList: " + conversationId + "/" + members);

        ImService.getInstance().getConversation(conversationId, new DeleteMessageListTask(this, members, callback, conversationId));
    }


    /**
     * Same pattern as the other group operations: callback required, conversation id required,
     * then DisbandGroupTask.
     */
    @AjxMethod("disbandGroup")
    public void disbandGroup(final String conversationId, final JsFunctionCallback callback) {
        if (callback == null) {
            ImLogUtil.logError(TAG, "disbandGroup() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(conversationId)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callback.callback(jsException);
            ImLogUtil.logError(TAG, "disbandGroup() param is null.");
            return;
        }

        ImService.getInstance().getConversation(conversationId, new DisbandGroupTask(this, callback, conversationId));
    }

    /**
     * Forwards the token to the service and maps its outcome onto the shared success and failure
     * replies.
     */
    @AjxMethod("login")
    public void login(String token, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "login.");

        ImService.getInstance().login(token, new FetchCallback() {
            @Override
            public void onSuccess() {
                successCallback(resultCallback);
            }

            @Override
            public void onFailure(AimException aimException) {
                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * The callback is guarded by successCallback and failCallback, so a null one is allowed.
     */
    @AjxMethod("logout")
    public void logout(final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "logout.");

        ImService.getInstance().logout(new FetchCallback() {
            @Override
            public void onSuccess() {
                successCallback(resultCallback);
            }

            @Override
            public void onFailure(AimException aimException) {
                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * Synchronous read of the service's cached conversations; the JSON array text is the only
     * callback argument, with no error slot.
     */
    @AjxMethod("getCachedConversationList")
    public void getCachedConversationList(JsFunctionCallback jsFunctionCallback) {
        ImLogUtil.logInfo(TAG, "getCachedConversationList.");

        String ret = ConversationUtil.conversationsToJson(ImService.getInstance().getCachedConversations()).toString();

        jsFunctionCallback.callback(ret);
    }

    /**
     * Replies with null and the conversation's JSON text once the service has loaded it.
     */
    @AjxMethod("getConversationById")
    public void getConversationById(String conversationId, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "getConversationById: " + conversationId);

        ImService.getInstance().getConversation(conversationId, new ConvCreateCallback() {
            @Override
            public void onLoaded(Conversation conversation) {
                if (resultCallback != null) {
                    resultCallback.callback(CALLBACK_STR, conversation.toJsonObject().toString());
                }
            }

            @Override
            public void onFailed(AimException aimException) {
                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * Replies with null and the unread count as a value, not as JSON text.
     */
    @AjxMethod("getConversationUnreadMessageCount")
    public void getConversationUnreadMessageCount(String conversationId, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "getConversationUnreadMessageCount: " + conversationId);

        ImService.getInstance().getConversation(conversationId, new ConvCreateCallback() {
            @Override
            public void onLoaded(Conversation conversation) {
                if (resultCallback != null) {
                    resultCallback.callback(CALLBACK_STR, conversation.getUnreadCount());
                }
            }

            @Override
            public void onFailed(AimException aimException) {
                ImLogUtil.logError(TAG, "getConversationUnreadMessageCount getConversation fail: " + aimException.toString());

                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * Unlike most methods here, it calls the service directly instead of first loading the
     * conversation.
     */
    @AjxMethod("hideConversation")
    public void hideConversation(String conversationId, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "hideConversation: " + conversationId);

        ImService.getInstance().hideConversation(conversationId, new ImCallback() {
            @Override
            public void onSuccess() {
                successCallback(resultCallback);
            }

            @Override
            public void onFailure(AimException aimException) {
                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * Runs synchronously, so the script receives the boolean as the return value rather than
     * through a callback.
     */
    @AjxMethod(value = "isLogin", invokeMode = "sync")
    public boolean isLogin() {
        boolean ret = ImService.getInstance().isLoggedIn();

        ImLogUtil.logInfo(TAG, "isLogin: " + ret);

        return ret;
    }

    /**
     * Fetches the whole member list through LoadAllMembersTask once the conversation has loaded.
     */
    @AjxMethod("loadAllMembers")
    public void loadAllMembers(final String convID, final JsFunctionCallback callBackFc) {
        if (callBackFc == null) {
            ImLogUtil.logError(TAG, "loadAllMembers() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(convID)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callBackFc.callback(jsException);
            ImLogUtil.logError(TAG, "loadAllMembers() param is null,convID:" + convID);
            return;
        }

        ImService.getInstance().getConversation(convID, new LoadAllMembersTask(this, callBackFc, convID));
    }


    /**
     * Pages conversations starting from nextId; the reply is null, the JSON array, and hasMore
     * encoded as 1 or 0 because the callback takes plain values.
     */
    @AjxMethod("loadConversationList")
    public void loadConversationList(String nextId, final int pageSize, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "loadConversationList: " + nextId + "/" + pageSize);

        ImService.getInstance().loadConversationsWithCid(nextId, pageSize, new ConversationsCallback() {
            @Override
            public void onLoaded(List<Conversation> conversations, boolean hasMore) {
                if (resultCallback != null) {
                    String resultStr = ConversationUtil.conversationsToJson(conversations).toString();
                    resultCallback.callback(CALLBACK_STR, resultStr, hasMore ? 1 : 0);

                    if(ImLogUtil.debugEnabled) {
                        ImLogUtil.logVerbose(TAG, "loadConversationList: " + resultStr);
                    }
                }
            }

            @Override
            public void onFailure(AimException aimException) {
                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * Offset and page size arrive as strings and must be non-empty and all digits: "10" passes,
     * while "-5" and "1.5" are rejected with code -2. They reach LoadLocalMembersTask still as
     * strings.
     */
    @AjxMethod("loadLocalMembers")
    public void loadLocalMembers(final String convID, final String offset, final String pageSize,
                                 final JsFunctionCallback callBackFc) {
        if (callBackFc == null) {
            ImLogUtil.logError(TAG, "removeMembers() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(convID) || TextUtils.isEmpty(offset) || TextUtils.isEmpty(pageSize)
                || !TextUtils.isDigitsOnly(offset) || !TextUtils.isDigitsOnly(pageSize)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callBackFc.callback(jsException);
            ImLogUtil.logError(TAG, "loadLocalMembers() param is null,convID:" + convID + MSG_OFFSET + offset + MSG_COUNT + pageSize);
            return;
        }

        ImService.getInstance().getConversation(convID, new LoadLocalMembersTask(this, callBackFc, convID, offset, pageSize));
    }

    /**
     * Passes the anchor message id and page size unchecked to LoadMessageListTask.
     */
    @AjxMethod("loadMessageList")
    public void loadMessageList(String conversationId, long requestClientMessageId, int pageSize, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "loadMessageList: " + conversationId + "/" + requestClientMessageId + "/" + pageSize);

        ImService.getInstance().getConversation(conversationId, new LoadMessageListTask(this, requestClientMessageId, pageSize, resultCallback));
    }

    /**
     * Synchronous; returns the numeric value of the service's login status enum.
     */
    @AjxMethod(value = "loginStatus", invokeMode = "sync")
    public int loginStatus() {
        return ImService.getInstance().getLoginStatus().getValue();
    }

    /**
     * operatorNick may be empty; only the conversation id is required.
     */
    @AjxMethod("quitGroup")
    public void quitGroup(final String convID, final String operatorNick, final JsFunctionCallback callBackFc) {
        if (callBackFc == null) {
            ImLogUtil.logError(TAG, "quitGroup() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(convID)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callBackFc.callback(jsException);
            ImLogUtil.logError(TAG, "quitGroup() param is null.");
            return;
        }

        ImService.getInstance().getConversation(convID, new QuitGroupTask(this, callBackFc, operatorNick, convID));
    }

    /**
     * Wraps the single id in a list, since Conversation only offers a list form of readMessages.
     */
    @AjxMethod("readMessage")
    public void readMessage(final String conversationId, final String messageId, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "readMessage: " + conversationId + "/" + messageId);

        if (TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.callback(new JsException(-2, "message is null."));
            }
            return;
        }

        ImService.getInstance().getConversation(conversationId, new ConvCreateCallback() {
            @Override
            public void onLoaded(Conversation conversation) {
                // Success is reported right after readMessages is called; nothing waits for a
                // result from it.
                List<String> messageIds = new ArrayList<>();
                messageIds.add(messageId);

                conversation.readMessages(messageIds);

                successCallback(callback);
            }

            @Override
            public void onFailed(AimException aimException) {
                failCallback(callback, aimException);

                ImLogUtil.logError(TAG, "readMessage getConversation fail: " + aimException.getMessage());
            }
        });
    }

    /**
     * The format of members is decided by MessageFactory.parseIdList.
     */
    @AjxMethod("readMessageList")
    public void readMessageList(final String conversationId, final String members, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "readMessageList: " + conversationId + "/" + members);

        ImService.getInstance().getConversation(conversationId, new ConvCreateCallback() {
            @Override
            public void onLoaded(Conversation conversation) {
                conversation.readMessages(MessageFactory.parseIdList(members));

                successCallback(callback);
            }

            @Override
            public void onFailed(AimException aimException) {
                failCallback(callback, aimException);

                ImLogUtil.logError(TAG, "readMessageList getConversation fail: " + aimException.getMessage());
            }
        });
    }

    /**
     * No argument checks; RecallMessageTask receives the ids as given.
     */
    @AjxMethod("recallMessage")
    public void recallMessage(final String conversationId, final String messageId, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "recallMessage: " + conversationId + "/" + messageId);

        ImService.getInstance().getConversation(conversationId, new RecallMessageTask(this, messageId, callback, conversationId));
    }

    /**
     * Drops every script listener at once and unregisters this module from both group services.
     * The unregistering happens outside the lock, so a notify already in progress may finish with
     * an empty list.
     */
    @AjxMethod("removeGroupConversationEventListener")
    public void removeGroupConversationEventListener() {
        ImLogUtil.logInfo(TAG, "removeGroupConversationEventListener()");
        synchronized (LOCK_GROUP) {
            mGroupListenerList.clear();
        }
        ImService.getInstance().removeGroupChangeListener2(this);
        ImService.getInstance().removeGroupMemberChangeListener2(this);
    }

    /**
     * Mirrors addMembers, with RemoveMembersTask.
     */
    @AjxMethod("removeMembers")
    public void removeMembers(final String convID, final String operatorNick, final String memberIds, final JsFunctionCallback callBackFc) {
        if (callBackFc == null) {
            ImLogUtil.logError(TAG, "removeMembers() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(convID) || TextUtils.isEmpty(memberIds)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callBackFc.callback(jsException);
            ImLogUtil.logError(TAG, "removeMembers() param is null,convID:" + convID + MSG_MEMBER_IDS + memberIds + MSG_OPERATOR_NICK + operatorNick);
            return;
        }

        ImService.getInstance().getConversation(convID, new RemoveMembersTask(this, callBackFc, convID, memberIds, operatorNick));
    }

    /**
     * No argument checks; ResendMessageTask does the work.
     */
    @AjxMethod("resendMessage")
    public void resendMessage(String conversationId, String messageId, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "resendMessage: " + conversationId + "/" + messageId);

        ImService.getInstance().getConversation(conversationId, new ResendMessageTask(this, conversationId, messageId, callback));
    }

    /**
     * The draft text is passed as given, including null or empty.
     */
    @AjxMethod("saveConversationDraft")
    public void saveConversationDraft(String conversationId, String draft, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "saveConversationDraft: " + conversationId);

        ImService.getInstance().getConversation(conversationId, new SaveDraftTask(this, draft, callback));
    }

    /**
     * Reads localPath, duration and extension from the JSON, checks them, builds an
     * AudioMessageBody and sends it through SendAudioTask. The raw JSON is passed along as well.
     */
    @AjxMethod("sendAudio")
    public void sendAudio(final String conversationId, final String jsonParam, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "sendAudio: " + conversationId + "/" + jsonParam);

        final String localPath;
        final long duration;

        HashMap<String, String> extensionParam;

        try {
            JSONObject json = new JSONObject(jsonParam);

            localPath = json.optString("localPath", "");
            // A missing duration defaults to -1, so the check below rejects both a missing value
            // and an explicit 0.
            duration = json.optInt("duration", -1);

            extensionParam = JsonUtils.toStringMap(json.optJSONObject(KEY_EXTENSION));
        } catch (JSONException e) {
            if (callback != null) {
                callback.callback(new JsException(-2, MSG_CONTENT_PARSE_ERROR + e.getMessage()));
            }
            return;
        }

        if (TextUtils.isEmpty(localPath) || duration <= 0) {
            if (callback != null) {
                callback.callback(new JsException(-2, "localPath is null or duration is -1."));
            }
            return;
        }

        AudioMessageBody audioMessage = new AudioMessageBody();
        audioMessage.setLocalPath(localPath);
        audioMessage.setDuration(duration);

        final HashMap<String, String> finalExtensionParam = extensionParam;

        ImService.getInstance().getConversation(conversationId, new SendAudioTask(this, audioMessage,
                finalExtensionParam, callback, conversationId, jsonParam));
    }

    /**
     * Sends a string as a binary payload with a numeric subType. Rejects an empty string or a
     * subType of -1 (also the default when the key is missing); other negative subTypes pass.
     */
    @AjxMethod("sendData")
    public void sendData(String conversationId, String jsonParam, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "sendData: " + conversationId + "/" + jsonParam);

        String stringData;
        int subType;

        HashMap<String, String> extensionParam;
        try {
            JSONObject json = new JSONObject(jsonParam);

            stringData = json.optString("stringData", "");
            subType = json.optInt("subType", -1);

            extensionParam = JsonUtils.toStringMap(json.optJSONObject(KEY_EXTENSION));
        } catch (JSONException e) {
            if (callback != null) {
                callback.callback(new JsException(-2, MSG_CONTENT_PARSE_ERROR + e.getMessage()));
            }
            return;
        }

        if (TextUtils.isEmpty(stringData) || subType == -1) {
            if (callback != null) {
                callback.callback(new JsException(-2, "stringData is null or subType is -1."));
            }
            return;
        }

        BinaryMessage binaryMessageBody = new BinaryMessage();
        // String.getBytes() uses the platform default charset, which on Android is UTF-8.
        binaryMessageBody.setData(stringData.getBytes());
        binaryMessageBody.setSubType(subType);

        final HashMap<String, String> finalExtensionParam = extensionParam;

        ImService.getInstance().getConversation(conversationId, new SendDataTask(this, binaryMessageBody,
                finalExtensionParam, callback, conversationId, jsonParam));
    }

    /**
     * Builds a GeoMessage from an image path, coordinates and a location name. Only the lower
     * bound of the coordinates is checked.
     */
    @AjxMethod("sendGeo")
    public void sendGeo(final String conversationId, final String jsonParam, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "sendGeo: " + conversationId + "/" + jsonParam);

        final String imageLocalPath;
        final double latitude;
        final double longitude;
        final String locationName;

        final HashMap<String, String> extensionParam;

        try {
            JSONObject json = new JSONObject(jsonParam);

            imageLocalPath = json.optString("imageLocalPath", "");
            latitude = json.optDouble("latitude", MIN_GEO_VALUE - 1);
            longitude = json.optDouble("longitude", MIN_GEO_VALUE - 1);
            locationName = json.optString("locationName", "");

            extensionParam = JsonUtils.toStringMap(json.optJSONObject(KEY_EXTENSION));
        } catch (JSONException e) {
            if (callback != null) {
                callback.callback(new JsException(-2, MSG_CONTENT_PARSE_ERROR + e.getMessage()));
            }
            return;
        }

        // Example: latitude 30.5 passes, latitude -361 fails. The location name is allowed to be
        // empty.
        if (TextUtils.isEmpty(imageLocalPath) || latitude < MIN_GEO_VALUE || longitude < MIN_GEO_VALUE) {
            if (callback != null) {
                callback.callback(new JsException(-2, "invalid param."));
            }
            return;
        }

        GeoMessage geoMessage = new GeoMessage();
        geoMessage.setImageLocalPath(imageLocalPath);
        geoMessage.setLatitude(latitude);
        geoMessage.setLongitude(longitude);
        geoMessage.setLocationName(locationName);

        ImService.getInstance().getConversation(conversationId, new SendGeoTask(this, geoMessage,
                extensionParam, callback, conversationId, jsonParam));
    }

    /**
     * Only localPath is required; mimeType may be empty, and width, height and compressType go on
     * as -1 when missing.
     */
    @AjxMethod("sendImage")
    public void sendImage(final String conversationId, final String jsonParam, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "sendImage: " + conversationId + "/" + jsonParam);

        final String localPath;
        final String mimeType;
        final int width;
        final int height;
        final int compressType;

        final HashMap<String, String> extensionParam;

        try {
            JSONObject json = new JSONObject(jsonParam);

            localPath = json.optString("localPath", "");
            mimeType = json.optString("mimeType", "");

            width = json.optInt("width", -1);
            height = json.optInt("height", -1);

            compressType = json.optInt("compressType", -1);

            extensionParam = JsonUtils.toStringMap(json.optJSONObject(KEY_EXTENSION));
        } catch (JSONException e) {
            if (callback != null) {
                callback.callback(new JsException(-2, MSG_CONTENT_PARSE_ERROR + e.getMessage()));
            }
            return;
        }

        if (TextUtils.isEmpty(localPath)) {
            if (callback != null) {
                callback.callback(new JsException(-2, "localPath is null."));
            }
            return;
        }

        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setLocalPath(localPath);
        imageMessage.setMimeType(mimeType);
        imageMessage.setWidth(width);
        imageMessage.setHeight(height);
        imageMessage.setCompressType(ImageCompressType.fromValue(compressType));

        ImService.getInstance().getConversation(conversationId, new SendImageTask(this, imageMessage,
                extensionParam, callback, conversationId, jsonParam));
    }

    /**
     * Reads the text and the optional extension map, rejects empty text, and sends a
     * TextMessageContent through SendTextTask.
     */
    @AjxMethod("sendText")
    public void sendText(final String conversationId, final String jsonParam, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "sendText: " + conversationId + "/" + jsonParam);

        final String text;

        final HashMap<String, String> extensionParam;

        try {
            JSONObject json = new JSONObject(jsonParam);

            text = json.optString("text", "");
            extensionParam = JsonUtils.toStringMap(json.optJSONObject(KEY_EXTENSION));
        } catch (JSONException e) {
            if (callback != null) {
                callback.callback(new JsException(-2, MSG_CONTENT_PARSE_ERROR + e.getMessage()));
            }
            return;
        }

        if (TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.callback(new JsException(-2, "text is null."));
            }
            return;
        }

        TextMessageContent textMessageBody = new TextMessageContent();
        textMessageBody.setText(text);

        ImService.getInstance().getConversation(conversationId, new SendTextTask(this, textMessageBody,
                extensionParam, callback, conversationId, jsonParam));
    }

    /**
     * Loads the conversation first and checks login only afterwards, so a failed lookup reports
     * the service's error even when the user is logged out.
     */
    @AjxMethod("setConversationActive")
    public void setConversationActive(String conversationId, final int active, final JsFunctionCallback resultCallback) {
        ImLogUtil.logInfo(TAG, "setActiveConversation: " + (TextUtils.isEmpty(conversationId) ? "" : conversationId));

        ImService.getInstance().getConversation(conversationId, new ConvCreateCallback() {
            @Override
            public void onLoaded(Conversation conversation) {
                boolean isLogin = ImService.getInstance().isLoggedIn();

                if (!isLogin) {
                    // Not logged in is reported with code -4 and the message
                    // "setConversationActive fail, you are not login.".
                    failCallback(resultCallback, new AimException(-4, String.format("%s, you are not login.", "setConversationActive fail")));
                    return;
                }

                // Only the value 1 activates the conversation; 0, 2 or -1 all deactivate it.
                conversation.setActive(active == 1);

                successCallback(resultCallback);
            }

            @Override
            public void onFailed(AimException aimException) {
                ImLogUtil.logError(TAG, "setConversationActive getConversation fail: " + aimException.toString());

                failCallback(resultCallback, aimException);
            }
        });
    }

    /**
     * A non-null callback replaces any earlier one for that id and registers the shared observer;
     * null removes both. Ordering matters, because the observer reads the map on every event.
     */
    @AjxMethod("setConversationEventListener")
    public void setConversationEventListener(String conversationId, JsFunctionCallback jsFunctionCallback) {
        ImLogUtil.logInfo(TAG, "setConversationEventListener: " + conversationId + "/" + jsFunctionCallback);

        if (mConversationCallbackMap == null) {
            mConversationCallbackMap = new HashMap<>();
        }

        if (jsFunctionCallback != null) {
            mConversationCallbackMap.put(conversationId, jsFunctionCallback);

            MessageEventDispatcher.getInstance().addObserver(conversationId, mMessageListener);
        } else {
            mConversationCallbackMap.remove(conversationId);

            MessageEventDispatcher.getInstance().removeObserver(conversationId);
        }
    }


    /**
     * Runs synchronously and swaps the single business callback, removing the old one under its
     * stored key before adding the new one under the fixed key "setServiceEventListener". This
     * shares the slot used by registerBiz, so whichever call comes last wins.
     */
    @AjxMethod(value = "setServiceEventListener", invokeMode = "sync")
    public void setServiceEventListener(JsFunctionCallback jsFunctionCallback) {
        ImLogUtil.logInfo(TAG, "setServiceEventListener" + ": " + (jsFunctionCallback == null ? "null" : jsFunctionCallback.toString()));

        if (null != mBizServiceCallback) {
            ImAjxModule.getInstance().removeCallback(mBizType, mBizServiceCallback);
        }
        mBizServiceCallback = jsFunctionCallback;
        mBizType = "setServiceEventListener";

        if (null != mBizServiceCallback) {
            ImAjxModule.getInstance().addCallback("setServiceEventListener", mBizServiceCallback);
        }
    }

    /**
     * Reads the business fields into locals, removes that callback from ImAjxModule, and clears
     * them. It then detaches the message observer from each conversation id and clears the map,
     * drops all group listeners, and finally calls the superclass.
     */
    @Override
    public void onModuleDestroy() {
        JsFunctionCallback jsFunctionCallback = mBizServiceCallback;
        String bizType = mBizType;

        if (null != jsFunctionCallback && !TextUtils.isEmpty(bizType)) {
            ImAjxModule.getInstance().removeCallback(bizType, jsFunctionCallback);
        }
        mBizServiceCallback = null;
        mBizType = null;

        // Iterates keySet and clears the map only after the loop, so the map is never changed
        // while being iterated.
        if (mConversationCallbackMap != null) {
            for (String conversationId : mConversationCallbackMap.keySet()) {
                MessageEventDispatcher.getInstance().removeObserverIfMatch(conversationId, mMessageListener);
            }

            mConversationCallbackMap.clear();
        }

        removeGroupConversationEventListener();
        super.onModuleDestroy();
        ImLogUtil.logInfo(TAG, "onDestroy: " + this.toString());
    }

    /**
     * The icon is a local file path, and it must exist before the task uploads or applies it.
     */
    @AjxMethod("updateGroupIcon")
    public void updateGroupIcon(final String conversationId, final String icon, final String operatorNick, final JsFunctionCallback callback) {
        if (callback == null) {
            ImLogUtil.logError(TAG, "updateGroupIcon() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(icon)) {
            callback.callback(new JsException(-2, MSG_PARAM_NULL));
            ImLogUtil.logError(TAG, "updateGroupIcon() param is null,convID:" + conversationId + MSG_ICON + icon);
            return;
        }

        // File.exists can throw SecurityException when access is denied; that case is reported the
        // same way as a missing file.
        try {
            File iconFile = new File(icon);
            if (!iconFile.exists()) {
                callback.callback(new JsException(-2, "icon file is not exist."));
                ImLogUtil.logError(TAG, "updateGroupIcon() icon file is not exist,conversationId:" + conversationId + MSG_ICON + icon);
                return;
            }
        } catch (SecurityException e) {
            callback.callback(new JsException(-2, "icon file is not exist."));
            ImLogUtil.logError(TAG, "updateGroupIcon() icon file is not exist,conversationId:" + conversationId + MSG_ICON + icon);
            return;
        }

        ImService.getInstance().getConversation(conversationId, new UpdateGroupIconTask(this, callback, operatorNick, conversationId, icon));
    }

    /**
     * Requires a callback, a conversation id and a non-empty title, then hands them to
     * UpdateGroupTitleTask.
     */
    @AjxMethod("updateGroupTitle")
    public void updateGroupTitle(final String conversationId, final String title, String operatorNick, final JsFunctionCallback callback) {
        if (callback == null) {
            ImLogUtil.logError(TAG, "quitGroup() callback is null.");
            return;
        }

        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(title)) {
            JsException jsException = new JsException(-2, MSG_PARAM_NULL);
            callback.callback(jsException);
            ImLogUtil.logError(TAG, "quitGroup() param is null,convID:" + conversationId + ",title:" + title);
            return;
        }

        ImService.getInstance().getConversation(conversationId, new UpdateGroupTitleTask(this, callback, operatorNick, conversationId, title));
    }

    /**
     * Parses localExt as a flat JSON object of strings; an empty localExt yields an empty map,
     * which is still sent to UpdateMessageExtensionTask.
     */
    @AjxMethod("updateMessageLocalExtension")
    public void updateMessageLocalExtension(final String conversationId, String messageId, String localExt, final JsFunctionCallback callback) {
        ImLogUtil.logInfo(TAG, "updateMessageLocalExtension: " + conversationId + "/" + messageId);

        final HashMap<String, String> localExtension = new HashMap<>();
        if (!TextUtils.isEmpty(localExt)) {
            try {
                JSONObject json = new JSONObject(localExt);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    localExtension.put(key, json.optString(key, ""));
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.callback(new JsException(-2, "parse local extension error: " + e.getMessage()));
                }
                return;
            }
        }

        ImService.getInstance().getConversation(conversationId, new UpdateMessageExtensionTask(this, messageId, localExtension, callback));
    }

    /**
     * Runs synchronously. It swaps in the callback under bizType, registers bizType with the
     * service, and at once pushes onLoginStatusChanged so the page learns the current state
     * without waiting for a change. The return is the service's result, or false for an empty
     * bizType or a null callback.
     */
    @AjxMethod(value = "registerBiz", invokeMode = "sync")
    public boolean registerBiz(String bizType, JsFunctionCallback jsFunctionCallback) {
        ImLogUtil.logInfo(TAG, "registerBiz, bizType: " + bizType
                + ", callback: " + jsFunctionCallback
                + ", is cover: " + (mBizServiceCallback != null));

        if (TextUtils.isEmpty(bizType)) {
            return false;
        }

        // The previous callback is removed under its own stored key, which may differ from the new
        // bizType.
        if (null != mBizServiceCallback) {
            ImAjxModule.getInstance().removeCallback(mBizType, mBizServiceCallback);
        }
        mBizServiceCallback = jsFunctionCallback;
        mBizType = bizType;

        if (null != mBizServiceCallback) {
            ImAjxModule.getInstance().addCallback(bizType, mBizServiceCallback);
            boolean result = ImService.getInstance().registerBiz(bizType);

            ImLoginStatus imLoginStatus = ImService.getInstance().getLoginStatus();
            // Payload is a two-element array of the status value and the user id, for example
            // [status, "u1"], with "" when no user id is known.
            JSONArray callBackArray = new JSONArray();
            callBackArray.put(imLoginStatus.getValue());
            String userId = UserIdUtil.getUserId();

            callBackArray.put(TextUtils.isEmpty(userId) ? "" : userId);

            // 先回调一把登陆状态
            mBizServiceCallback.callback("onLoginStatusChanged", callBackArray.toString());

            return result;
        }

        return false;
    }

    /**
     * Removes the current callback under the bizType argument rather than the stored mBizType,
     * then unregisters that type with the service.
     */
    @AjxMethod(value = "unregisterBiz", invokeMode = "sync")
    public void unregisterBiz(String bizType) {
        ImLogUtil.logInfo(TAG, "unregisterBiz, bizType: " + bizType);

        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        if (null != mBizServiceCallback) {
            ImAjxModule.getInstance().removeCallback(bizType, mBizServiceCallback);
        }
        mBizServiceCallback = null;

        ImService.getInstance().unregisterBiz(bizType);
    }

    /**
     * Synchronous; returns "" for an empty url, otherwise whatever cached path AudioLoader has for
     * it.
     */
    @AjxMethod(value = "getAudioFilePath", invokeMode = "sync")
    public String getAudioFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            ImLogUtil.logError(TAG, "getAudioFilePath() error url is empty!");
            return "";
        }

        return AudioLoader.getInstance().getCachedPath(url);
    }

    /**
     * Downloads audio with AudioLoader, sending progress to progressCallback and the outcome to
     * resultCallback. An empty url or a missing resultCallback ends the call with only a log line.
     */
    @AjxMethod("downloadAudio")
    public void downloadAudio(String url, final JsFunctionCallback resultCallback, final JsFunctionCallback progressCallback) {
        if (TextUtils.isEmpty(url) || resultCallback == null) {
            ImLogUtil.logError(TAG, "downloadAudio param is error url:" + url +
                    ",resultCallback:" + resultCallback + ",progressCallback:" + progressCallback);
            return;
        }

        ImLogUtil.logInfo(TAG, "downloadAudio-url:" + url);

        AudioLoader.getInstance().loadAudio(url, new DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                if (progressCallback == null) {
                    ImLogUtil.logError(TAG, "downloadAudio-onProgress.");
                    return;
                }

                // Progress is sent as JSON like {"current":512,"total":2048}; a put failure is
                // logged and the partly built object is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("current", current);
                    jsonObject.put("total", total);
                } catch (JSONException e) {
                    ImLogUtil.logError(TAG, "downloadAudio-onProgress build json error:" + Log.getStackTraceString(e));
                }
                progressCallback.callback(CALLBACK_STR, jsonObject.toString());
            }

            @Override
            public void onError(AimException imException) {
                // Any download error is reported with code -9, and the exception's stack trace
                // text is the message.
                String errorStr = Log.getStackTraceString(imException);
                if (resultCallback == null) {
                    ImLogUtil.logError(TAG, "downloadAudio-onFailure:" + errorStr);
                    return;
                }

                failCallback(resultCallback, new AimException(-9, errorStr));
                ImLogUtil.logError(TAG, "downloadAudio-onFailure:" + Log.getStackTraceString(imException));
            }

            @Override
            public void onSuccess(String filePath) {
                if (resultCallback == null) {
                    ImLogUtil.logError(TAG, "downloadAudio jsFunctionCallback is null.");
                    return;
                }

                // A successful download with no path is turned into a -9 failure, so script never
                // receives an empty path.
                if (TextUtils.isEmpty(filePath)) {
                    failCallback(resultCallback, new AimException(-9, "downloaded file path is empty!"));
                    return;
                }

                resultCallback.callback(CALLBACK_STR, filePath);
                ImLogUtil.logInfo(TAG, "downloadAudio-onSuccess:" + filePath);
            }
        });
    }

    /**
     * Kick and dismiss events carry only conversation ids, which are sent as a JSON string array.
     */
    @Override
    public void onKicked(List<String> conversationIds) {
        notifyGroupConversationChange("onGroupKicked", conversationIds);
    }

    /**
     * Sent to script under the action name "onGroupDispand".
     */
    @Override
    public void onDismissed(List<String> conversationIds) {
        notifyGroupConversationChange("onGroupDispand", conversationIds);
    }

    /**
     * Reported under the same action name as onOwnerChanged.
     */
    @Override
    public void onGroupAdminChanged(List<Conversation> conversations) {
        notifyGroupEvent("onGroupOwnerChanged", conversations);
    }

    /**
     * The three silence events are received but never forwarded to script listeners.
     */
    @Override
    public void onGroupSilenceAllChanged(List<Conversation> conversations) {

    }

    @Override
    public void onGroupSilencedEndtimeChanged(List<Conversation> conversations) {

    }

    @Override
    public void onGroupSilencedStatusChanged(List<Conversation> conversations) {

    }

    @Override
    public void onIconChanged(List<Conversation> conversations) {
        notifyGroupEvent("onGroupIconChanged", conversations);
    }

    @Override
    public void onMemberCountChanged(List<Conversation> conversations) {
        notifyGroupEvent("onGroupMemberCountChanged", conversations);
    }

    @Override
    public void onOwnerChanged(List<Conversation> conversations) {
        notifyGroupEvent("onGroupOwnerChanged", conversations);
    }

    @Override
    public void onTitleChanged(List<Conversation> conversations) {
        notifyGroupEvent("onGroupTitleChanged", conversations);
    }

    /**
     * Member events reach script with the member list as JSON, through the shared group listener
     * list.
     */
    @Override
    public void onUpdated(List<GroupMember> groupMemberList) {
        notifyGroupMemberEvent("onUpdatedGroupMembers", groupMemberList);
    }

    @Override
    public void onAdded(List<GroupMember> groupMemberList) {
        notifyGroupMemberEvent("onAddedGroupMembers", groupMemberList);
    }

    @Override
    public void onRemoved(List<GroupMember> groupMemberList) {
        notifyGroupMemberEvent("onRemovedGroupMembers", groupMemberList);
    }
}
