/*
 * Relays conversation, group and group-member events from the IM SDK services to the app's own
 * listener interfaces. Conversation list and change callbacks wrap the SDK's conversations, update
 * the ConversationManager cache first, and then notify this instance's ConversationListener set.
 * Group and member events go through two static adapters to static listener sets, so every
 * dispatcher instance shares them. Nothing arrives until the register methods attach the SDK
 * listeners to a service. Only conversation registration is guarded by the registered flag; the
 * group methods attach the same static adapter on every call.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupChangeListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberChangeListener;
import com.alibaba.android.ark.AIMGroupRoleChangedNotify;
import com.alibaba.android.ark.AIMGroupService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConvEventDispatcher {
    
    /**
     * Static, so every dispatcher instance and the static GroupChangeAdapter share one set.
     * CopyOnWriteArraySet lets listeners be added or removed while a dispatch loop runs: each loop
     * iterates a snapshot and never throws ConcurrentModificationException.
     */
    public static CopyOnWriteArraySet<GroupChangeListener> groupChangeListeners = new CopyOnWriteArraySet<>();
    
    /**
     * Receives group-member events through GroupMemberChangeAdapter. It is shared across instances
     * in the same way as groupChangeListeners.
     */
    public static CopyOnWriteArraySet<DeviceListListener> groupMemberChangeListeners = new CopyOnWriteArraySet<>();
    
    /**
     * Per-instance listeners for conversation events, created in the constructor; a set, so adding
     * the same listener twice notifies it once.
     */
    public CopyOnWriteArraySet<ConversationListener> listeners;
    
    /**
     * One shared instance: register and unregister pass this same object to the service, so
     * removal matches what was added.
     */
    public static GroupChangeAdapter groupChangeAdapter = new GroupChangeAdapter();
    
    public static GroupMemberChangeAdapter groupMemberChangeAdapter = new GroupMemberChangeAdapter();
    
    /**
     * Every conversation callback updates this cache before notifying listeners, so a listener
     * reading the cache sees the new state.
     */
    public ConversationManager conversationCache;
    
    /**
     * Only read and written inside the synchronized register and unregister methods.
     */
    public boolean registered;
    
    public AIMConvListListener convListListener = new AIMConvListListener() {
        @Override
        public void OnAddedConversations(ArrayList<AIMConversation> added) {
            // Collects text about the wrapped conversations through the wrapping call; it is
            // logged only when debug logging is on and something was collected.
            TextJoiner textJoiner = new TextJoiner();
            ArrayList<Conversation> convList = ConversationUtil.wrapConversationsWithCallback(added, textJoiner);
            // cache
            conversationCache.addSessions(convList);
            // Listeners get the freshly wrapped list, not the return value of addSessions as in
            // appendConversations. Null entries are skipped because the public set can be filled
            // directly, bypassing addListener.
            for (ConversationListener listener : listeners) {
                if (listener != null) {
                    listener.onAdded(convList);
                }
            }
            if (ImLogUtil.debugEnabled && !textJoiner.isEmpty()) {
                ImLogUtil.logVerbose("AIMConvEventDispatcher", "OnAdded: " + textJoiner.toString());
            }
            
        }
        
        @Override
        public void OnRefreshedConversations(ArrayList<AIMConversation> refreshed) {
            ArrayList<Conversation> convList = ConversationUtil.wrapConversationList(refreshed);
            // cache
            conversationCache.clear();
            conversationCache.addSessions(convList);
            for (ConversationListener listener : listeners) {
                if (listener != null) {
                    listener.onRefreshed(convList);
                }
            }
        }
        
        @Override
        public void OnRemovedConversations(ArrayList<String> removedIdentifierList) {
            TextJoiner textJoiner = new TextJoiner();
            // The cache returns the Conversation objects it actually removed, and listeners
            // receive those rather than the raw ids. If nothing matched (null or empty result),
            // there is no callback and no log.
            List<Conversation> removedConvs = conversationCache.removeSessionsById(removedIdentifierList, textJoiner);
            if (removedConvs != null && !removedConvs.isEmpty()) {
                for (ConversationListener listener : listeners) {
                    if (listener != null) {
                        listener.onRemoved(removedConvs);
                    }
                }
                if (ImLogUtil.debugEnabled && !textJoiner.isEmpty()) {
                    ImLogUtil.logVerbose("AIMConvEventDispatcher", "OnRemoved: " + textJoiner.toString());
                }
            }
            
        }
    };
    
    public AIMConvChangeListener convChangeListener = new AIMConvChangeListener() {
        @Override
        public void OnConvBizTypeChanged(ArrayList<AIMConversation> changed) {
            // Each handled change kind maps to one ChatChangeType and funnels into
            // dispatchConversationChange, which picks the listener method from that type.
            dispatchConversationChange(changed, ChatChangeType.TYPE_BIZ_TYPE_CHANGED);
        }
        
        @Override
        public void OnConvDraftChanged(ArrayList<AIMConversation> changed) {
            dispatchConversationChange(changed, ChatChangeType.TYPE_DRAFT_CHANGED);
        }
        
        @Override
        public void OnConvExtensionChanged(ArrayList<AIMConversation> changed) {
            dispatchConversationChange(changed, ChatChangeType.TYPE_EXTENSION_CHANGED);
        }
        
        @Override
        public void OnConvLastMessageChanged(ArrayList<AIMConversation> changed) {
            dispatchConversationChange(changed, ChatChangeType.TYPE_LAST_MESSAGE_CHANGED);
        }
        
        @Override
        public void OnConvNotificationChanged(ArrayList<AIMConversation> changed) {
            dispatchConversationChange(changed, ChatChangeType.TYPE_NOTIFICATION_CHANGED);
        }
        
        @Override
        public void OnConvTopChanged(ArrayList<AIMConversation> changed) {
            dispatchConversationChange(changed, ChatChangeType.TYPE_TOP_CHANGED);
        }
        
        @Override
        public void OnConvUnreadCountChanged(ArrayList<AIMConversation> changed) {
            dispatchConversationChange(changed, ChatChangeType.TYPE_UNREAD_COUNT_CHANGED);
        }
        
        // This and the following callbacks have empty bodies, so these changes reach no listener
        // and leave the cache as it is.
        @Override
        public void OnConvUserExtensionChanged(ArrayList<AIMConversation> changed) {
            
        }
        
        @Override
        public void OnConvLocalExtensionChanged(ArrayList<AIMConversation> changed) {
            
        }
        
        @Override
        public void OnConvTypingEvent(String s, AIMConvTypingCommand aimConvTypingCommand,
                                      AIMConvTypingMessageContent aimConvTypingMessageContent) {
            
        }
        
        @Override
        public void OnConvUTagsChanged(ArrayList<AIMConversation> changed) {
            
        }
        
        @Override
        public void OnConvStatusChanged(ArrayList<AIMConversation> changed) {
            
        }
        
        @Override
        public void OnConvClearMessage(ArrayList<AIMConversation> changed) {
            
        }
    };
    
    /**
     * Starts with no listeners and unregistered; the SDK listeners receive nothing until
     * registerConvListeners is called.
     */
    public ConvEventDispatcher(ConversationManager conversationCache) {
        listeners = new CopyOnWriteArraySet<>();
        this.conversationCache = conversationCache;
    }
    
    /**
     * Applies a change batch to the cache and notifies listeners with the sessions it updated.
     * updateSessions fills addConversations, and those are then appended as new conversations, so
     * listeners see the change callback before onAdded for the same batch.
     */
    public final void dispatchConversationChange(ArrayList<AIMConversation> updatedConversations,
                                                 ChatChangeType changeType) {
        ArrayList<AIMConversation> addConversations = new ArrayList<>();
        TextJoiner textJoiner = new TextJoiner();
        final List<Conversation> updatedSessions = conversationCache.updateSessions(updatedConversations,
            addConversations, changeType, textJoiner);
        // Skips both the log and the callbacks when the cache updated nothing, but the append step
        // below still runs.
        if (updatedSessions != null && !updatedSessions.isEmpty()) {
            if (ImLogUtil.debugEnabled && !textJoiner.isEmpty()) {
                ImLogUtil.logVerbose("AIMConvEventDispatcher", changeType.getDescription() + " : " + textJoiner.toString());
            }
            for (ConversationListener listener : listeners) {
                if (listener != null) {
                    // Each ChatChangeType maps to its own listener method; for example
                    // TYPE_NOTIFICATION_CHANGED calls onSilenceChanged and TYPE_TOP_CHANGED calls
                    // onTopRankChanged. Any type not listed hits default and calls nothing.
                    switch (changeType) {
                        case TYPE_BIZ_TYPE_CHANGED:
                            listener.onBizTypeChanged(updatedSessions);
                            break;
                        case TYPE_DRAFT_CHANGED:
                            listener.onDraftChanged(updatedSessions);
                            break;
                        case TYPE_EXTENSION_CHANGED:
                            listener.onExtensionChanged(updatedSessions);
                            break;
                        case TYPE_LAST_MESSAGE_CHANGED:
                            listener.onLastMessageChanged(updatedSessions);
                            break;
                        case TYPE_NOTIFICATION_CHANGED:
                            listener.onSilenceChanged(updatedSessions);
                            break;
                        case TYPE_TOP_CHANGED:
                            listener.onTopRankChanged(updatedSessions);
                            break;
                        case TYPE_UNREAD_COUNT_CHANGED:
                            listener.onUnreadCountChanged(updatedSessions);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs whether or not any session was updated, so conversations the cache placed here are
        // still announced through onAdded.
        if (!addConversations.isEmpty()) {
            appendConversations(addConversations);
        }
    }
    
    /**
     * Wraps SDK conversations, adds them to the cache and announces them. Unlike
     * OnAddedConversations, listeners receive the list that addSessions returns rather than the
     * wrapped input list.
     */
    public final void appendConversations(ArrayList<AIMConversation> added) {
        TextJoiner textJoiner = new TextJoiner();
        ArrayList<Conversation> convList = ConversationUtil.wrapConversationsWithCallback(added, textJoiner);
        // cache
        final List<Conversation> appendedList = conversationCache.addSessions(convList);
        for (ConversationListener listener : listeners) {
            if (listener != null) {
                listener.onAdded(appendedList);
            }
        }
        if (ImLogUtil.debugEnabled && !textJoiner.isEmpty()) {
            ImLogUtil.logVerbose("AIMConvEventDispatcher", "append: " + textJoiner.toString());
        }
    }
    
    /**
     * Null is ignored, and the set ignores a listener that is already present.
     */
    public void addListener(ConversationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    
    public void removeListener(ConversationListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
    /**
     * Attaches both SDK listeners at most once until the next unregister, however often it is
     * called. The flag is not tied to a service: a second service passed while registered is
     * skipped. A null service leaves the flag unchanged.
     */
    public synchronized void registerConvListeners(AIMConvService aConvService) {
        if (aConvService != null) {
            if (!registered) {
                registered = true;
                aConvService.AddConvListListener(convListListener);
                aConvService.AddConvChangeListener(convChangeListener);
            }
        }
        
    }
    
    /**
     * Detaches only if currently registered and clears the flag, so a later registerConvListeners
     * attaches again.
     */
    public synchronized void unregisterConvListeners(AIMConvService aConvService) {
        if (aConvService != null) {
            if (registered) {
                registered = false;
                aConvService.RemoveConvListListener(convListListener);
                aConvService.RemoveConvChangeListener(convChangeListener);
            }
        }
    }
    
    /**
     * Adds to the static set, so the listener receives member events from an adapter registered by
     * any dispatcher instance.
     */
    public void addGroupMemberChangeListener(DeviceListListener listener) {
        if (listener != null) {
            groupMemberChangeListeners.add(listener);
        }
    }
    
    public void removeGroupMemberChangeListener(DeviceListListener listener) {
        if (listener != null) {
            groupMemberChangeListeners.remove(listener);
        }
    }
    
    /**
     * There is no registered flag here: each call hands the same static adapter to the service
     * again, and whether that duplicates delivery depends on the service.
     */
    public synchronized void registerGroupMemberChangeListener(AIMGroupService aimGroupService) {
        if (aimGroupService != null) {
            aimGroupService.AddGroupMemberChangeListener(groupMemberChangeAdapter);
        } else {
            // A null service is only logged; nothing is thrown and nothing is attached.
            ImLogUtil.logError("AIMConvEventDispatcher",
                "registerGroupMemberChangeListener() aIMGroupService is null");
        }
    }
    
    public synchronized void unregisterGroupMemberChangeListener(AIMGroupService aimGroupService) {
        if (aimGroupService != null) {
            aimGroupService.RemoveGroupMemberChangeListener(groupMemberChangeAdapter);
        } else {
            ImLogUtil.logError("AIMConvEventDispatcher",
                "unregisterGroupMemberChangeListener() aIMGroupService is null");
        }
    }
    
    /**
     * Static set, shared across instances like the member listeners; null is ignored.
     */
    public void addGroupChangeListener(GroupChangeListener listener) {
        if (listener != null) {
            groupChangeListeners.add(listener);
        }
        
    }
    
    public void removeGroupChangeListener(GroupChangeListener listener) {
        if (listener != null) {
            groupChangeListeners.remove(listener);
        }
    }
    
    /**
     * Like the member registration, this is unguarded: each call passes the shared
     * groupChangeAdapter to the service.
     */
    public synchronized void registerGroupChangeListener(AIMGroupService aimGroupService) {
        if (aimGroupService != null) {
            aimGroupService.AddGroupChangeListener(groupChangeAdapter);
        } else {
            ImLogUtil.logError("AIMConvEventDispatcher", "registerAIMGroupChangeListener() aIMGroupService is null");
        }
    }
    
    public synchronized void unregisterGroupChangeListener(AIMGroupService aimGroupService) {
        if (aimGroupService != null) {
            aimGroupService.RemoveGroupChangeListener(groupChangeAdapter);
        } else {
            ImLogUtil.logError("AIMConvEventDispatcher", "unregisterAIMGroupChangeListener() aimGroupService is null");
        }
    }
    
    /**
     * Static, so it reads only the static groupChangeListeners set and touches neither the cache
     * nor any instance state. Listeners are called without a null check; addGroupChangeListener
     * keeps nulls out.
     */
    public static class GroupChangeAdapter extends AIMGroupChangeListener {
        @Override
        public void OnGroupIconChanged(ArrayList<AIMConversation> iconChanged) {
            // Wrapped once per event, and the same list is passed to every listener.
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(iconChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onIconChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupTitleChanged(ArrayList<AIMConversation> titleChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(titleChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onTitleChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupKicked(ArrayList<String> kickedGroupIdentifyList) {
            // Kicked and dismissed events carry only identifiers, which are passed through
            // unwrapped; no cached session is removed here.
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onKicked(kickedGroupIdentifyList);
            }
        }
        
        @Override
        public void OnGroupDismissed(ArrayList<String> aIdentifiers) {
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onDismissed(aIdentifiers);
            }
        }
        
        @Override
        public void OnGroupOwnerChanged(ArrayList<AIMConversation> ownerChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(ownerChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onOwnerChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupAdminChanged(ArrayList<AIMConversation> adminChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(adminChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onGroupAdminChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupMemberCountChanged(ArrayList<AIMConversation> groupMemberCountChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(groupMemberCountChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onMemberCountChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupSilencedStatusChanged(ArrayList<AIMConversation> silencedStatusChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(silencedStatusChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onGroupSilencedStatusChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupSilenceAllChanged(ArrayList<AIMConversation> silenceAllChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(silenceAllChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onGroupSilenceAllChanged(conversationsList);
            }
        }
        
        @Override
        public void OnGroupSilencedEndtimeChanged(ArrayList<AIMConversation> silencedEndTimeChanged) {
            List<Conversation> conversationsList = ConversationUtil.wrapConversations(silencedEndTimeChanged);
            for (GroupChangeListener listener : groupChangeListeners) {
                listener.onGroupSilencedEndtimeChanged(conversationsList);
            }
        }
        
        /**
         * These two group callbacks have empty bodies and reach no listener.
         */
        @Override
        public void OnGroupMemberPermissionsChanged(ArrayList<AIMConversation> groupMemberPermissionsChanged) {
        }
        
        @Override
        public void OnGroupMemberRoleChanged(AIMGroupRoleChangedNotify aimGroupRoleChangedNotify) {
        }
    }
    
    /**
     * Converts SDK members with toGroupMembers once per event and hands the same list to every
     * listener in the static member set.
     */
    public static class GroupMemberChangeAdapter extends AIMGroupMemberChangeListener {
        @Override
        public void OnAddedMembers(ArrayList<AIMGroupMember> addedMembers) {
            List<GroupMember> list = ConversationUtil.toGroupMembers(addedMembers);
            for (DeviceListListener l : groupMemberChangeListeners) {
                l.onAdded(list);
            }
        }
        
        @Override
        public void OnRemovedMembers(ArrayList<AIMGroupMember> removedMembers) {
            List<GroupMember> list = ConversationUtil.toGroupMembers(removedMembers);
            for (DeviceListListener l : groupMemberChangeListeners) {
                l.onRemoved(list);
            }
        }
        
        @Override
        public void OnUpdatedMembers(ArrayList<AIMGroupMember> updatedMembers) {
            List<GroupMember> list = ConversationUtil.toGroupMembers(updatedMembers);
            for (DeviceListListener l : groupMemberChangeListeners) {
                l.onUpdated(list);
            }
        }
    }
}
