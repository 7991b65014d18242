/*
 * Singleton that relays AIM SDK message callbacks to two kinds of subscriber: at most one weakly
 * held observer per conversation id, and a set of global ItemsListeners. The SDK listener objects
 * are attached only while at least one subscriber exists, and detached once both collections are
 * empty. Each SDK batch is grouped by cid, converted through MessageFactory and routed using type
 * codes: 1 added, 2 removed, 3 changed, 11 recalled. Added and recalled batches also reach global
 * listeners with a bizType taken from the conversation cache, or fetched asynchronously for cids
 * that are not cached. Changes to the observer map and to the registered flag happen under the
 * instance monitor.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgChangeListener;
import com.alibaba.android.ark.AIMMsgListener;
import com.alibaba.android.ark.AIMMsgSendMediaProgress;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMNewMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageEventDispatcher {


    /**
     * The holder's static field is set during class initialization, which the JVM runs once, so
     * every caller shares one dispatcher.
     */
    public static class InstanceHolder {
        public static final MessageEventDispatcher INSTANCE = new MessageEventDispatcher();

        public static MessageEventDispatcher get() {
            return INSTANCE;
        }
    }

    public static MessageEventDispatcher getInstance() {
        return InstanceHolder.get();
    }


    // ─── State ──────────────────────────────────────────────────────────────────

    /** cid -> observer (weak ref — observer must be kept alive by its owner) */
    public HashMap<String, WeakReference<ConvMsgObserver>> observersByCid = new HashMap<>();

    /** Global items listeners */
    public CopyOnWriteArraySet<ItemsListener> listeners = new CopyOnWriteArraySet<>();

    /** Tracks whether AIM SDK listeners have been registered */
    public boolean registered = false;

    /** client local id → server msgId */
    public ConcurrentHashMap<String, String> localToMsgIds = new ConcurrentHashMap<>();

    // ─── Registration ───────────────────────────────────────────────────────────

    /**
     * Register AIM SDK listeners if not already registered.
     */
    public final synchronized void registerListeners() {
        // With no subscribers there is nothing to deliver, so the SDK is left untouched;
        // addObserver and addListener insert their entry before calling here, so this check passes
        // for them.
        if (observersByCid.isEmpty() && listeners.isEmpty()) {
            return;
        }
        // The flag keeps the same listener objects from being added twice, and it is set only when
        // the service exists, so a call made while the service is null leaves it false and a later
        // call tries again.
        if (!registered) {
            AIMMsgService msgService = ImService.getInstance().getServiceHolder().msgService;
            if (msgService != null) {
                ImLogUtil.logInfo("AIMMsgEventDispatcher", "registerAIMListener");
                registered = true;
                msgService.AddMsgListener(msgListener);
                msgService.AddMsgChangeListener(msgChangeListener);
            } else {
                ImLogUtil.logError("AIMMsgEventDispatcher", "registerAIMListener error: aimMsgService is null.");
            }
        }
    }

    /**
     * Unregister AIM SDK listeners when no observers or listeners remain.
     */
    public final synchronized void unregisterIfIdle() {
        // Returns while anything is still subscribed, mirroring the registration check.
        if (!observersByCid.isEmpty() || !listeners.isEmpty()) {
            return;
        }
        if (registered) {
            // The flag is cleared before the service lookup, so it ends false whether or not the
            // removal calls run.
            registered = false;
            AIMMsgService msgService = ImService.getInstance().getServiceHolder().msgService;
            if (msgService != null) {
                ImLogUtil.logInfo("AIMMsgEventDispatcher", "unregisterAIMListener");
                msgService.RemoveMsgListener(msgListener);
                msgService.RemoveMsgChangeListener(msgChangeListener);
            } else {
                ImLogUtil.logWarn("AIMMsgEventDispatcher", "unregisterAIMListener error: aimMsgService is null.");
            }
        }
    }

    // ─── Observer management ─────────────────────────────────────────────────

    /**
     * Register a per-conversation observer.
     */
    public synchronized void addObserver(String conversationId, ConvMsgObserver observer) {
        // A null observer is ignored, and put replaces any earlier observer for the same cid; only
        // a weak reference is stored, so the caller must hold the observer strongly.
        if (observer != null) {
            observersByCid.put(conversationId, new WeakReference<>(observer));
            registerListeners();
        }
    }

    /**
     * Removes only when the stored observer is this exact instance. For example, if A is
     * registered for cid x and B later replaces it, A's call sees B and leaves it in place. A
     * cleared reference yields null, which never equals the non-null argument.
     */
    public synchronized void removeObserverIfMatch(String conversationId, ConvMsgObserver observer) {
        if (observer == null) return;
        WeakReference<ConvMsgObserver> weak = observersByCid.get(conversationId);
        if ((weak == null ? null : weak.get()) == observer) {
            observersByCid.remove(conversationId);
            unregisterIfIdle();
        }
    }

    /**
     * Unconditionally remove an observer for a conversation.
     */
    public synchronized void removeObserver(String conversationId) {
        // Drops whatever observer is mapped to the cid, without comparing it.
        observersByCid.remove(conversationId);
        unregisterIfIdle();
    }

    /**
     * Register a global items listener.
     */
    public synchronized void addListener(ItemsListener listener) {
        // Adding a listener that is already in the set changes nothing; the copy-on-write set lets
        // dispatch iterate without the monitor while listeners are added or removed.
        if (listener != null) {
            listeners.add(listener);
            registerListeners();
        }
    }

    public synchronized void removeListener(ItemsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            unregisterIfIdle();
        }
    }

    // ─── Dispatch helpers ────────────────────────────────────────────────────

    /**
     * Dispatch messages to per-conversation observers.
     *
     * @param aimMsgList raw ArrayList<AIMMessage> from SDK callback
     * @param msgType    type constant — 1 added, 2 removed, 3 changed
     */
    public final void dispatchToObservers(ArrayList<AIMMessage> aimMsgList, int msgType) {
        // A null batch returns at once; an empty one yields no groups and no log line.
        if (aimMsgList == null) return;

        final TextJoiner messageIds = new TextJoiner();
        // Grouping gives each observer one call per batch. For example, cids [a, b, a] become
        // a:[m1, m3] and b:[m2].
        final HashMap<String, List<AIMMessage>> grouped = new HashMap<>(1);
        for (AIMMessage message : aimMsgList) {
            final String conversationId = message.getCid();
            List<AIMMessage> cell = grouped.get(conversationId);
            if (cell == null) {
                cell = new ArrayList<>();
                grouped.put(conversationId, cell);
            }
            cell.add(message);
            // The local-to-server id mapping is recorded for every message of every type, even
            // when no observer exists.
            localToMsgIds.put(message.localid, message.mid);
            messageIds.append(message.localid);
        }
        if (!observersByCid.isEmpty()) {
            for (Map.Entry<String, List<AIMMessage>> entry : grouped.entrySet()) {
                final String cid = entry.getKey();
                ConvMsgObserver observer;
                // The plain HashMap is read under the monitor, and entries whose referent has been
                // collected are pruned here; the callbacks run after the block, so observer code
                // never runs while the monitor is held.
                synchronized (this) {
                    WeakReference<ConvMsgObserver> weak = observersByCid.get(cid);
                    observer = weak != null ? weak.get() : null;
                    if (observer == null) {
                        observersByCid.remove(cid);
                    }
                }
                if (observer == null) {
                    continue;
                }
                List<AIMMessage> items = entry.getValue();
                if (items != null && !items.isEmpty()) {
                    List<ImMessage> messages = MessageFactory.toImMessages(items);
                    // Type codes other than 1, 2 and 3 make no observer call.
                    switch (msgType) {
                        case 1:
                            observer.onAdded(messages);
                            break;
                        case 2:
                            observer.onRemoved(messages);
                            break;
                        case 3:
                            observer.onChanged(messages);
                            break;
                    }
                }
            }
        }
        // The id list is built on every call but is logged only when debug logging is on.
        if (ImLogUtil.debugEnabled && !messageIds.isEmpty()) {
            ImLogUtil.logVerbose("AIMMsgEventDispatcher", String.format("dispatch %s, msg ids: %s", getTypeName(msgType), messageIds.toString()));
        }
    }

    /**
     * Dispatch "onAdded" to global listeners. Filters out ignorable messages.
     *
     * @param aimMsgList raw ArrayList<AIMMessage> from SDK callback
     */
    public final void dispatchAdded(ArrayList<AIMMessage> aimMsgList) {
        // Only this global path filters through MessageFactory.isIgnorable; observers have already
        // received the full batch.
        if (aimMsgList == null || aimMsgList.isEmpty()) return;

        ArrayList<AIMMessage> filtered = new ArrayList<>();
        for (AIMMessage msg : aimMsgList) {
            if (!MessageFactory.isIgnorable(msg)) {
                filtered.add(msg);
            }
        }
        // If every message was filtered out, dispatchGlobal returns on the empty list.
        dispatchGlobal(1, filtered);
    }

    /**
     * Dispatch messages to global listeners (with bizType), resolving unknown convIds via the conversation service if needed.
     *
     * @param msgType type constant
     * @param list    pre-filtered ArrayList<AIMMessage>
     */
    public final void dispatchGlobal(int msgType, ArrayList<AIMMessage> list) {
        if (list == null || list.isEmpty()) return;

        final TextJoiner messageIds = new TextJoiner();
        List<ImMessage> withBizTypes = null;
        List<AIMMessage> withoutBizTypes = null;
        Set<String> convIdSet = null;

        // Messages are split by whether their conversation is cached. For example, m1 (cid a,
        // cached), m2 (cid b) and m3 (cid b) give withBizTypes [m1], withoutBizTypes [m2, m3] and
        // convIdSet {b}, so b is fetched once.
        for (AIMMessage aimMessage : list) {
            Conversation conv = ImService.getInstance().getCacheConversation(aimMessage.cid);
            if (conv != null) {
                if (withBizTypes == null) {
                    withBizTypes = new ArrayList<>();
                }
                ImMessage imMessage = new ImMessage(aimMessage);
                imMessage.setBizType(conv.getBizType());
                withBizTypes.add(imMessage);
                messageIds.append(imMessage.getMessageId());
            } else {
                if (withoutBizTypes == null) {
                    withoutBizTypes = new ArrayList<>();
                }
                withoutBizTypes.add(aimMessage);
                if (convIdSet == null) {
                    convIdSet = new HashSet<>();
                }
                convIdSet.add(aimMessage.cid);
            }
        }

        // Cached messages are delivered synchronously before the fetch for the rest starts, so
        // listeners may receive one SDK batch as two calls.
        notifyListeners(msgType, withBizTypes);
        if (ImLogUtil.debugEnabled && !messageIds.isEmpty()) {
            ImLogUtil.logVerbose("AIMMsgEventDispatcher", "dispatch global " + getTypeName(msgType) + ":" + messageIds);
        }

        dispatchWithoutBizType(msgType, withoutBizTypes, convIdSet);
    }

    /**
     * Only codes 1 and 11 map to listener callbacks; any other code makes no call.
     */
    public final void notifyListeners(final int msgListenerType, final List<ImMessage> messages) {
        if (listeners == null || messages == null || messages.isEmpty()) return;
        for (ItemsListener listener : listeners) {
            if (listener != null) {
                switch (msgListenerType) {
                    case 1:
                        listener.onItemsAdded(messages);
                        break;
                    case 11:
                        listener.onItemsRemoved(messages);
                        break;
                }
            }
        }
    }

    /**
     * Resolve bizTypes for conversations not in cache and dispatch.
     *
     * @param msgType           type constant
     * @param unknownMessages   messages missing from conv cache
     * @param unknownCidSet     conversation IDs to fetch
     */
    public final void dispatchWithoutBizType(final int msgType, final List<AIMMessage> unknownMessages, final Set<String> unknownCidSet) {
        // Nothing is fetched when every message was cached; when the conversation service is null,
        // the uncached messages reach no listener and nothing is logged.
        if (unknownMessages == null || unknownMessages.isEmpty() || unknownCidSet == null || unknownCidSet.isEmpty()) return;
        AIMConvService aimConvService = ImService.getInstance().getServiceHolder().convService;
        if (aimConvService != null) {
            // The set is copied into a list for the SDK call, so each cid is requested once.
            aimConvService.GetConversations(new ArrayList<>(unknownCidSet), new AIMConvGetConvListener() {
                @Override
                public void OnFailure(AIMError aimError) {
                    // On failure, only an error is logged, and the uncached messages reach no
                    // listener.
                    ImLogUtil.logError("AIMMsgEventDispatcher", "handleWithoutBizTypeMessageList fail: " + aimError.toString());
                }

                @Override
                public void OnSuccess(ArrayList<AIMConversation> conversations) {
                    List<ImMessage> messages = new ArrayList<>();
                    TextJoiner messageIds = new TextJoiner();
                    // Each message is matched against every returned conversation. A message whose
                    // cid is absent from the result is skipped, and a cid returned twice would
                    // yield two ImMessages for that message.
                    for (AIMMessage msg : unknownMessages) {
                        for (AIMConversation conv : conversations) {
                            if (msg.cid.equals(conv.cid)) {
                                ImMessage imMessage = new ImMessage(msg);
                                imMessage.setBizType(conv.getBizType());
                                messages.add(imMessage);
                                messageIds.append(imMessage.getMessageId());
                            }
                        }
                    }
                    // notifyListeners returns if no message matched.
                    notifyListeners(msgType, messages);
                    if (ImLogUtil.debugEnabled && !messageIds.isEmpty()) {
                        ImLogUtil.logVerbose("AIMMsgEventDispatcher", "dispatch global " + getTypeName(msgType) + ":" + messageIds);
                    }
                }
            });
        }
    }

    /**
     * Once both collections are emptied, unregisterIfIdle always passes its check, so the SDK
     * listeners are detached if they were attached.
     */
    public synchronized void clearAll() {
        localToMsgIds.clear();
        observersByCid.clear();
        listeners.clear();
        unregisterIfIdle();
    }

    /**
     * Returns the live concurrent map itself, so callers see later updates and any changes they
     * make.
     */
    public Map<String, String> getLocalIdMap() {
        return localToMsgIds;
    }

    /**
     * Ensure SDK listeners are registered.
     */
    public synchronized void ensureRegistered() {
        // Still subject to the subscriber check, so this attaches nothing while no observer or
        // listener exists.
        registerListeners();
    }

    /**
     * The same listener instance is passed to both add and remove, so removal matches what was
     * registered.
     */
    public AIMMsgListener msgListener = new AIMMsgListener() {
        // Stored messages trigger no dispatch.
        @Override
        public void OnStoredMessages(ArrayList<AIMMessage> messages) {
        }

        @Override
        public void OnRemovedMessages(ArrayList<AIMMessage> messages) {
            // Removals go only to per-conversation observers, not to global listeners.
            dispatchToObservers(messages, 2);
        }

        @Override
        public void OnAddedMessages(ArrayList<AIMNewMessage> messages) {
            // Unwraps the message from each AIMNewMessage; a null or empty input yields an empty
            // list, which both dispatch calls below treat as a no-op.
            ArrayList<AIMMessage> aimMessages = new ArrayList<>();
            if (messages != null && !messages.isEmpty()) {
                for (AIMNewMessage newMessage : messages) {
                    aimMessages.add(newMessage.msg);
                }
            }
            // Observers get the unfiltered batch first, and global listeners then get the filtered
            // one.
            dispatchToObservers(aimMessages, 1);
            dispatchAdded(aimMessages);
        }
    };

    /**
     * Every change callback maps to code 3, except media progress, which is handled per
     * conversation, and recall, which also notifies global listeners.
     */
    public AIMMsgChangeListener msgChangeListener = new AIMMsgChangeListener() {
        @Override
        public void OnMsgExtensionChanged(ArrayList<AIMMessage> messages) {
            dispatchToObservers(messages, 3);
        }

        @Override
        public void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> messages) {
            dispatchToObservers(messages, 3);
        }

        @Override
        public void OnMsgReadStatusChanged(ArrayList<AIMMessage> messages) {
            dispatchToObservers(messages, 3);
        }

        @Override
        public void OnMsgStatusChanged(ArrayList<AIMMessage> messages) {
            dispatchToObservers(messages, 3);
        }

        @Override
        public void OnMsgUnreadCountChanged(ArrayList<AIMMessage> messages) {
            dispatchToObservers(messages, 3);
        }

        @Override
        public void OnMsgUserExtensionChanged(ArrayList<AIMMessage> messages) {
            dispatchToObservers(messages, 3);
        }

        @Override
        public void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress) {
            // A progress event carries a single cid, so it looks up that observer directly, with
            // the same pruning of collected references as dispatchToObservers.
            if (progress == null || TextUtils.isEmpty(progress.cid)) {
                return;
            }
            ConvMsgObserver observer;
            synchronized (MessageEventDispatcher.this) {
                WeakReference<ConvMsgObserver> weak = observersByCid.get(progress.cid);
                observer = weak != null ? weak.get() : null;
                if (observer == null) {
                    observersByCid.remove(progress.cid);
                }
            }
            if (observer != null) {
                observer.onProgress(new MessageSendProgress(progress));
            }
        }

        @Override
        public void OnMsgRecalled(ArrayList<AIMMessage> messages) {
            // Observers see a recall as a change (3), while global listeners receive code 11,
            // which calls onItemsRemoved; recalled messages skip the isIgnorable filter.
            dispatchToObservers(messages, 3);
            dispatchGlobal(11, messages);
        }
    };

    /**
     * Gives log labels for the type codes; 11 is labelled onRecalled even though listeners receive
     * it through onItemsRemoved.
     */
    public final String getTypeName(int msgType) {
        switch (msgType) {
            case 1:
                return "onAdded";
            case 2:
                return "onRemoved";
            case 3:
                return "onChanged";
            case 11:
                return "onRecalled";
        }
        return "UNKNOWN";
    }
}
