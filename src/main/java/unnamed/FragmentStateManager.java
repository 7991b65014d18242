/*
 * Keeps a stack of page entries, each wrapping a MapOverlay instance built from a PageOpenTask,
 * and drives their start, resume, pause, stop and destroy callbacks as pages are opened, brought
 * forward or closed. Open and close requests go into the pendingActions queue and are drained on
 * the handler's thread by processPending. handleTransaction and handleRequest decide which entries
 * to destroy, stop and start, either at once or in the completion runnable of a Host transition;
 * while a transition runs, isDispatching holds the other queued actions back. The manager's own
 * state, set by the moveTo methods, decides whether entries may start or resume. An entry whose
 * request carries flag 16 is grouped with the entries below it, down to the first one without that
 * flag, so the group starts and stops together.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class FragmentStateManager {
    private static final int MSG_PROCESS = 0;

    public final Context context;
    public final LayoutInflater inflater;
    public final Host host;
    public final PageSettings defaultStrategy = new DefaultTransitionStrategy();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, and
     * each MSG_PROCESS message runs processPending on that thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROCESS) {
                processPending();
            }
        }
    };

    /**
     * Page stack ordered bottom to top, so the last element is the top page; Entry.create appends
     * to it and Entry.destroy removes from it.
     */
    public final ArrayList<Entry> entries = new ArrayList<>();
    /**
     * FIFO of deferred operations; an element is removed only after its apply returns true.
     */
    public final ArrayList<PendingAction> pendingActions = new ArrayList<>();
    /**
     * Manager level: STATE_IDLE (1) blocks Entry.start, STATE_PAUSED (2) allows start but not
     * resume, and STATE_RESUMED (4) allows both and is the only level at which handleTransaction
     * animates.
     */
    public int state = STATE_IDLE;
    /**
     * Handed to every record's init when it is created; setPendingData changes it only for later
     * creations.
     */
    public Object pendingData;
    public PageSettings strategy;
    /**
     * True while a Host transition is running; handleTransaction and handleRequest then return
     * false, so their queued action stays for a later pass.
     */
    public boolean isDispatching;

    public FragmentStateManager(Context context, LayoutInflater inflater, Host host, PageSettings strategy) {
        this.context = context;
        this.inflater = inflater;
        this.host = host;
        // A null strategy falls back to defaultStrategy, which the field initializer has already
        // built by this point.
        this.strategy = strategy == null ? defaultStrategy : strategy;
    }

    private static final int STATE_IDLE = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_RESUMED = 4;

    public interface PendingAction {
        boolean apply();
    }

    /**
     * Lifecycle wrapper for one page. Its state is 0 when built, 1 after create or stop, 2 after
     * start or pause, 4 after resumeNow, 5 while a close animation runs and 6 after destroy. The
     * predicates below test these numbers, and isPausing and isPendingPause test the same value 4.
     */
    public class Entry implements Operation {
        public final PageOpenTask request;
        /**
         * Applied once by whichever of start or resumeNow runs first, then cleared.
         */
        public RouteInfo enterAnimation;
        public View view;
        /**
         * containerId and exitAnimation are stored by performActionAt and passed to the opener's
         * entry when this entry is destroyed.
         */
        public int containerId;
        public RouteInfo exitAnimation;
        public int state;
        public MapOverlay record;

        public Entry(PageOpenTask request) {
            this.request = request;
            this.state = 0;
        }

        public final boolean isPaused() {
            return state == 6;
        }

        public final boolean isCreating() {
            return state == 1;
        }

        @Override
        public View getView() {
            return view;
        }

        public final boolean isCreated() {
            return state == 3;
        }

        public final boolean isStartedOrLater() {
            return state == 2 || state == 5 || state == 3;
        }

        public final boolean isPausing() {
            return state == 4;
        }

        public final boolean isPendingPause() {
            return state == 4;
        }

        public final boolean isResumed() {
            return state == 2;
        }

        public final boolean isStopping() {
            return state == 5;
        }

        /**
         * Covers states 2 through 5, so entries in state 1 or 6 count as not started;
         * handleRequest closes those without animation.
         */
        public final boolean isStarted() {
            return state >= 2 && state < 6;
        }

        /**
         * States 2 and 3 are the only ones resumeNow accepts.
         */
        public final boolean isActive() {
            return state == 2 || state == 3;
        }

        public final MapOverlay getRecord() {
            return record;
        }

        @Override
        public void start(boolean notify, boolean resume) {
            if (FragmentStateManager.this.state < STATE_PAUSED) {
                return;
            }
            if (isCreating()) {
                state = 2;
                if (notify) {
                    host.notifyStart(request.resultData);
                }
                if (enterAnimation != null) {
                    try {
                        record.applyAnimation(enterAnimation);
                    } catch (Throwable ignored) {
                    }
                    enterAnimation = null;
                }
                try {
                    record.onStart();
                } catch (Throwable ignored) {
                }
            }
            if (resume && isActive()) {
                resumeNow();
            }
        }

        @Override
        public void pause() {
            if (!isPausing()) {
                return;
            }
            state = 2;
            try {
                record.onPause();
            } catch (Throwable ignored) {
            }
        }

        /**
         * Needs STATE_RESUMED and entry state 2 or 3. It sets state 4, applies any enter animation
         * that start did not use, calls onResume, and then asks for another queue pass.
         */
        public void resumeNow() {
            if (FragmentStateManager.this.state < STATE_RESUMED) {
                return;
            }
            if (isActive()) {
                state = 4;
                if (enterAnimation != null) {
                    try {
                        record.applyAnimation(enterAnimation);
                    } catch (Throwable ignored) {
                    }
                    enterAnimation = null;
                }
                try {
                    record.onResume();
                } catch (Throwable ignored) {
                }
                // A message is posted rather than calling processPending directly because
                // resumeNow runs inside an action's apply. A nested processPending would call that
                // same head action again, since it is removed only after apply returns.
                processPendingIfAny();
            }
        }

        @Override
        public void stop() {
            pause();
            if (!isStartedOrLater()) {
                return;
            }
            state = 1;
            if (FragmentStateManager.this.state > STATE_IDLE) {
                host.attachView(getView());
            }
            try {
                record.onStop();
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void destroy() {
            if (!isCreating()) {
                return;
            }
            state = 6;
            host.detachView(view);
            try {
                record.onDestroy();
            } catch (Throwable ignored) {
            }
            // Because this removes from entries, clearAll iterates over a copy.
            entries.remove(this);

            // If the page was opened with args, the values stored by performActionAt go to the
            // entry named by args.holder, with args.requestCode as the action code. The boolean
            // result of tryPerformAction is not used here.
            if (request.args != null) {
                tryPerformAction(request.args.holder, request.args.requestCode, containerId, exitAnimation);
            }
            processPendingIfAny();
        }

        /**
         * Reports request flag 16; the stack searches keep scanning past entries that carry it.
         */
        @Override
        public boolean isRemoving() {
            return request.hasFlag(16);
        }

        @Override
        public boolean create(PageOpenTask session) {
            try {
                record = session.pageClass.newInstance();
            } catch (Throwable t) {
                return false;
            }
            state = 1;
            entries.add(this);
            try {
                record.init(request.data, context, inflater, pendingData);
                if (request.args != null) {
                    request.animation.requestCode = request.args.requestCode;
                }
                record.setInfo(request.animation);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        @Override
        public View createView(ViewGroup container) {
            try {
                view = record.createView(container);
            } catch (Throwable t) {
                view = null;
            }
            return view;
        }

        public void performAction(int what, int arg1, RouteInfo animation) {
            try {
                record.performAction(what, arg1, animation);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Records in stack order, bottom first; every listed entry got its record before create
     * appended it.
     */
    public ArrayList<MapOverlay> getItems() {
        ArrayList<MapOverlay> list = new ArrayList<>();
        for (Entry entry : entries) {
            list.add(entry.getRecord());
        }
        return list;
    }

    /**
     * Resolves a holder by its owning record first, accepting that entry only if it has a view;
     * otherwise it resolves by the holder's view. A holder with an owner never falls back to the
     * view lookup.
     */
    public final Entry findEntry(WeakViewHolder holder) {
        MapOverlay record = holder.getOwner();
        if (record != null) {
            Entry entry = findByRecord(record);
            if (entry == null) {
                return null;
            }
            if (entry.view == null) {
                return null;
            }
            return entry;
        }
        View view = holder.getView();
        if (view != null) {
            Entry entry = findByView(view);
            if (entry == null) {
                return null;
            }
            return entry;
        }
        return null;
    }

    public final Entry findByRecord(MapOverlay record) {
        for (Entry entry : entries) {
            if (entry.getRecord() == record) {
                return entry;
            }
        }
        return null;
    }

    public final Entry findByView(View view) {
        for (Entry entry : entries) {
            if (entry.view == view) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The top of the stack is the last element; both getters return null on an empty stack, and
     * this one gives targetClass, not pageClass.
     */
    public final Class<?> getTopClass() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1).request.targetClass;
    }

    public final MapOverlay getTopItem() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1).getRecord();
    }

    public final void setPendingData(Object data) {
        pendingData = data;
    }

    /**
     * pauseStopDestroyAll works on a copy because each destroy removes its entry from entries; the
     * final clear empties whatever is still listed.
     */
    public final void clearAll() {
        ArrayList<Operation> ops = toEmList(entries);
        pauseStopDestroyAll(ops);
        entries.clear();
    }

    /**
     * A session without its own strategy takes the manager's current one when it is enqueued. The
     * open then runs on the handler's thread in queue order.
     */
    public final void enqueueOpen(final PageOpenTask session) {
        if (session.strategy == null) {
            session.strategy = strategy;
        }
        pendingActions.add(new PendingAction() {
            @Override
            public boolean apply() {
                return FragmentStateManager.this.handleTransaction(session);
            }
        });
        handler.obtainMessage(MSG_PROCESS).sendToTarget();
    }

    /**
     * Same queueing as enqueueOpen, but the action closes a page through handleRequest.
     */
    public final void enqueueClose(final AddRequest request) {
        if (request.strategy == null) {
            request.strategy = strategy;
        }
        pendingActions.add(new PendingAction() {
            @Override
            public boolean apply() {
                return FragmentStateManager.this.handleRequest(request);
            }
        });
        handler.obtainMessage(MSG_PROCESS).sendToTarget();
    }

    /**
     * On the main thread the values are stored at once. From another thread, the add to
     * pendingActions is posted to the handler so it runs on the handler's thread, and the
     * MSG_PROCESS sent right after is queued behind that post.
     */
    public final void enqueueAction(final WeakViewHolder holder, final int token, final RouteInfo args) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            performActionAt(holder, token, args);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingActions.add(new PendingAction() {
                        @Override
                        public boolean apply() {
                            return FragmentStateManager.this.performActionAt(holder, token, args);
                        }
                    });
                }
            });
            handler.obtainMessage(MSG_PROCESS).sendToTarget();
        }
    }

    /**
     * Runs actions from the head. One that returns false stays in place and blocks everything
     * after it until another MSG_PROCESS arrives. Example: a queue of [close returning false,
     * open] leaves both queued while isDispatching is set.
     */
    public final void processPending() {
        while (!pendingActions.isEmpty() && pendingActions.get(0).apply()) {
            pendingActions.remove(0);
        }
    }

    public final void processPendingIfAny() {
        if (!pendingActions.isEmpty()) {
            handler.obtainMessage(MSG_PROCESS).sendToTarget();
        }
    }

    /**
     * state is set to STATE_IDLE before the top group is paused and stopped, so stop skips
     * host.attachView for these entries.
     */
    public final void moveToInitialized() {
        state = STATE_IDLE;
        final ArrayList<Operation> ops = collectAll();
        pauseAndStopAll(ops);
    }

    /**
     * Acts only from STATE_IDLE and starts the top group without resuming it; from the other
     * levels it does nothing.
     */
    public final void moveToStarted() {
        if (state != STATE_IDLE) {
            return;
        }
        state = STATE_PAUSED;
        startAll(collectAll(), false);
    }

    /**
     * Resumed entries in the top group drop from 4 to 2; they resume again only through
     * moveToResumed.
     */
    public final void moveToPaused() {
        state = STATE_PAUSED;
        pauseAll(collectAll());
    }

    /**
     * Entries still in state 1 are started, with host notification, before being resumed.
     */
    public final void moveToResumed() {
        state = STATE_RESUMED;
        startAll(collectAll(), true);
    }

    /**
     * Applies one open session and returns false only while a transition runs, so the action stays
     * queued. Flags 2, 8 and 4, checked in that order, bring an existing entry forward together
     * with the flag-16 entries directly above it. Flags 16 or 1 push a new entry, and any other
     * session is dropped by returning true. Entries left above the target are either stopped
     * (prefix) or destroyed (suffix), then the target group is started and resumed.
     */
    public final boolean handleTransaction(final PageOpenTask session) {
        if (isDispatching) {
            return false;
        }
        boolean animate = session.animate;
        // Animation runs only at STATE_RESUMED.
        if (state <= STATE_PAUSED) {
            animate = false;
        }

        // At STATE_IDLE, the views from the topmost entry without flag 16 up to the top go to
        // host.attachView first; on an empty stack findPrevActive gives -1 and the loop is
        // skipped.
        if (state < STATE_PAUSED) {
            int index = findPrevActive(entries.size() - 1, 0);
            int end = entries.size();
            while (index >= 0 && index < end) {
                Entry entry = entries.get(index);
                host.attachView(entry.getView());
                index++;
            }
        }

        Entry target;
        ArrayList<Entry> newItems;
        ArrayList<Operation> prefix;
        ArrayList<Operation> suffix;
        if (session.hasFlag(2)) {
            // With a targetClass, the topmost entry having it is taken (depth 0); otherwise the
            // topmost entry of that pageClass is taken.
            int index = session.targetClass != null
                    ? indexOfClassAt(session.targetClass, 0)
                    : indexOfClass(session.pageClass);
            if (index < 0) {
                target = null;
                newItems = null;
                suffix = null;
                prefix = null;
            } else {
                target = entries.get(index);
                suffix = null;
                prefix = null;
                int from = entries.size() - 1;
                int pos = index + 1;
                // finish is the highest entry above the target without flag 16; it and everything
                // above it become prefix, which is stopped but kept. Example: with [A, B16, C,
                // D16] and target A, finish is 2, prefix is [C, D16], newItems is [A, B16], and
                // the stack ends as [C, D16, A, B16].
                int finish = findPrevActive(from, pos);
                if (finish >= 0) {
                    prefix = new ArrayList<>();
                    for (int i = finish; i <= entries.size() - 1; i++) {
                        prefix.add(entries.get(i));
                    }
                }
                newItems = listOf(target);
                int stop = finish < 0 ? entries.size() : finish;
                collectActive(newItems, pos, stop);
            }
        } else if (session.hasFlag(8)) {
            // The search gives up at the first non-matching entry without flag 16, so only the top
            // group can match. Nothing is stopped or destroyed here, so the code below only pauses
            // and drops the animation.
            if (session.targetClass != null) {
                target = findTopByClass(session.targetClass);
            } else {
                target = findTopByType(session.pageClass);
            }
            suffix = null;
            prefix = null;
            newItems = null;
            if (target != null) {
                int start = entries.indexOf(target) + 1;
                newItems = listOf(target);
                collectActive(newItems, start, entries.size());
            }
        } else if (session.hasFlag(4)) {
            int index;
            if (session.targetClass != null) {
                // requestedIndex is the depth handed to indexOfClassAt.
                index = indexOfClassAt(session.targetClass, session.requestedIndex);
            } else {
                index = indexOfClass(session.pageClass);
            }
            if (index < 0) {
                target = null;
                newItems = null;
                suffix = null;
                prefix = null;
            } else {
                target = entries.get(index);
                suffix = null;
                prefix = null;
                int start = index + 1;
                // next is the first entry above the target without flag 16; it and everything
                // above it become suffix, which is destroyed. Example: with [A, B16, C, D16] and
                // target A, next is 2, suffix is [C, D16] and newItems is [A, B16].
                int next = findNextActive(start);
                if (next >= 0) {
                    suffix = new ArrayList<>();
                    for (int i = next; i <= entries.size() - 1; i++) {
                        suffix.add(entries.get(i));
                    }
                }
                newItems = listOf(target);
                int stop = next < 0 ? entries.size() : next;
                collectActive(newItems, start, stop);
            }
        } else if (session.hasFlag(16) || session.hasFlag(1)) {
            target = null;
            prefix = null;
            newItems = null;
            suffix = null;
        } else {
            return true;
        }

        ArrayList<Operation> targetOps;
        if (target != null) {
            // Removing and then re-appending moves the target group to the top while keeping its
            // internal order.
            for (Entry e : newItems) {
                entries.remove(e);
            }
            for (Entry e : newItems) {
                entries.add(e);
            }
            targetOps = toEmList(newItems);
            // With nothing above the group to stop or destroy, the group is only paused and the
            // switch is not animated. Otherwise it is paused and stopped, so the later start runs
            // the full path from state 1 again.
            if (isNullOrEmpty(suffix) && isNullOrEmpty(prefix)) {
                pauseAll(targetOps);
                animate = false;
            } else {
                pauseAndStopAll(targetOps);
            }
            // The session's animation takes effect at the group's next start or resume.
            target.enterAnimation = session.animation;
        } else {
            // The new Entry is not in entries yet. prefix becomes the top-down run of entries in
            // states 2 to 5 that it will cover, or null when the session carries flag 16.
            Entry entry = new Entry(session);
            session.entry = entry;
            prefix = collectOperations(entry, true);
            ArrayList<Entry> wrapper = listOf(entry);
            targetOps = toEmList(wrapper);
            // host.canOpen decides whether to proceed; a refusal still returns true, so the action
            // leaves the queue.
            if (!host.canOpen(session)) {
                return true;
            }
        }

        // isDispatching holds other opens and closes back until the completion runnable clears it.
        // Outgoing views come from suffix when it exists, else from prefix; incoming views come
        // from the target group.
        if (animate) {
            isDispatching = true;
            final ArrayList<Operation> finalSuffix = suffix;
            final ArrayList<Operation> finalPrefix = prefix;
            final ArrayList<Operation> finalTargetOps = targetOps;
            ArrayList<View> fromViews = suffix != null
                    ? getViews(suffix)
                    : getViews(prefix);
            ArrayList<View> toViews = getViews(finalTargetOps);
            Host.OpenTransition transition = new Host.OpenTransition(
                    session.listener, session.strategy,
                    fromViews, toViews,
                    new Runnable() {
                        @Override
                        public void run() {
                            pauseStopDestroyAll(finalSuffix);
                            pauseAndStopAll(finalPrefix);
                            startAll(finalTargetOps, true);
                            isDispatching = false;
                        }
                    });
            host.runOpen(transition);
            // Entries in state 1 are started quietly (no host notify, no resume) so their views
            // are live during the animation. The completion's startAll then only resumes them,
            // because they have already left state 1.
            for (Operation op : finalTargetOps) {
                op.start(false, false);
            }
        } else {
            // Without animation the order is: destroy the suffix, stop the prefix, then start and
            // resume the group; the helpers skip null lists.
            pauseStopDestroyAll(suffix);
            pauseAndStopAll(prefix);
            startAll(targetOps, true);
        }
        return true;
    }

    /**
     * Closes the entry named by request.holder. Unknown holders and entries already in state 6
     * return true and are dropped, while a running transition returns false so the close is
     * retried. The request is filled with the entry, its pageClass and its view before these
     * checks.
     */
    public final boolean handleRequest(final AddRequest request) {
        final Entry entry = findEntry(request.holder);
        if (entry == null) {
            return true;
        }
        request.operation = entry;
        request.targetClass = entry.request.pageClass;
        request.view = entry.view;
        if (entry.isPaused()) {
            return true;
        }
        if (isDispatching) {
            return false;
        }
        // The close happens at once when the manager is below STATE_RESUMED, the entry is outside
        // states 2 to 5, or no animation was asked for.
        boolean immediate = state <= STATE_PAUSED || !entry.isStarted() || !request.animate;
        // These are the entries that become uncovered, and the list is null in two cases: a non-16
        // entry sits above the closing one, or the nearest non-16 entry below is already in state
        // 2 or 4. Otherwise it holds the entries below, down to and including the first without
        // flag 16.
        final ArrayList<Operation> targetOps = collectOperations(entry, false);
        if (immediate) {
            request.operation.stop();
            request.operation.destroy();
            startAll(targetOps, true);
            return true;
        }
        isDispatching = true;
        request.operation.pause();
        // State 5 marks the entry as closing: stop still accepts it, and tryPerformAction refuses
        // it.
        entry.state = 5;
        ArrayList<View> exitViews = new ArrayList<>();
        exitViews.add(entry.getView());
        // The host receives the uncovered operations themselves, not their views, plus the closing
        // view; on completion the entry is stopped and destroyed and the uncovered group is
        // started.
        Host.CloseTransition transition = new Host.CloseTransition(
                request.listener, request.strategy,
                targetOps, exitViews,
                new Runnable() {
                    @Override
                    public void run() {
                        entry.stop();
                        entry.destroy();
                        startAll(targetOps, true);
                        isDispatching = false;
                    }
                });
        host.runClose(transition);
        return true;
    }

    /**
     * Stores token and args on the holder's entry for delivery when that entry is destroyed. It
     * always returns true, so this queued action never blocks the queue.
     */
    public final boolean performActionAt(WeakViewHolder holder, int token, RouteInfo args) {
        Entry entry = findEntry(holder);
        if (entry != null) {
            entry.containerId = token;
            entry.exitAnimation = args;
        }
        return true;
    }

    /**
     * A missing entry or one in state 6 swallows the action and returns true. Entries in state 3
     * or 5 refuse with false, and every other state receives performAction.
     */
    public final boolean tryPerformAction(WeakViewHolder holder, int token, int arg1, RouteInfo args) {
        Entry entry = findEntry(holder);
        if (entry == null) {
            return true;
        }
        if (entry.isPaused()) {
            return true;
        }
        if (entry.isCreated() || entry.isStopping()) {
            return false;
        }
        entry.performAction(token, arg1, args);
        return true;
    }

    /**
     * Appends the unbroken run of entries carrying flag 16 that starts at from, ending before the
     * first entry without the flag or at the exclusive index count.
     */
    public final void collectActive(ArrayList<Entry> list, int from, int count) {
        for (int i = from; i < count; i++) {
            Entry entry = entries.get(i);
            if (!entry.isRemoving()) {
                break;
            }
            list.add(entry);
        }
    }

    /**
     * Scans downward for the highest index in [to, from] whose entry lacks flag 16; returns -1 if
     * every entry there has the flag or the range is empty.
     */
    public final int findPrevActive(int from, int to) {
        for (int i = from; i >= to; i--) {
            if (!entries.get(i).isRemoving()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lowest index at or above from whose entry lacks flag 16, or -1.
     */
    public final int findNextActive(int from) {
        for (int i = from; i < entries.size(); i++) {
            if (!entries.get(i).isRemoving()) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isNullOrEmpty(ArrayList<Operation> list) {
        return list == null || list.isEmpty();
    }

    public final Entry findTopByClass(Class<?> cls) {
        return findByClassFrom(cls, entries.size() - 1);
    }

    /**
     * Scans down from offset and returns the first entry whose targetClass matches, but returns
     * null at the first non-matching entry without flag 16. Example: with [A, B, C16] and a search
     * for A, C is skipped, B ends the scan, and the result is null.
     */
    public final Entry findByClassFrom(Class<?> cls, int offset) {
        for (int i = offset; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entry.request.targetClass == cls) {
                return entry;
            }
            if (!entry.isRemoving()) {
                return null;
            }
        }
        return null;
    }

    public final Entry findTopByType(Class<? extends MapOverlay> type) {
        return findByClassType(type, entries.size() - 1);
    }

    /**
     * Same scan as findByClassFrom, matched on pageClass.
     */
    public final Entry findByClassType(Class<? extends MapOverlay> type, int offset) {
        for (int i = offset; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entry.request.pageClass == type) {
                return entry;
            }
            if (!entry.isRemoving()) {
                return null;
            }
        }
        return null;
    }

    /**
     * Topmost index whose pageClass equals type, searching the whole stack, or -1.
     */
    public final int indexOfClass(Class<? extends MapOverlay> type) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).request.pageClass == type) {
                return i;
            }
        }
        return -1;
    }

    // Scans from the top; the depth counter drops by one per entry visited, and a match
    // counts once it has reached zero or sits at the bottom of the stack.
    public final int indexOfClassAt(Class<?> cls, int depth) {
        // Example: five entries with matches at indices 4 and 1 and depth 2. At i=4 the depth
        // becomes 1, still too high; at i=1 it is -2, so 1 is returned. Depth 0 returns the
        // topmost match.
        for (int i = entries.size() - 1; i >= 0; i--) {
            depth--;
            if (entries.get(i).request.targetClass == cls && depth <= 0) {
                return i;
            }
            // A match at index 0 is returned even when the depth has not run out.
            if (entries.get(i).request.targetClass == cls && i == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * When closing is true (the entry is being opened), returns null if the entry is already
     * listed or carries flag 16. Otherwise it returns entries from the top down while they are in
     * states 2 to 5, which the new page will cover.
     */
    public final ArrayList<Operation> collectOperations(Operation target, boolean closing) {
        int targetIndex = entries.indexOf(target);
        if (closing) {
            if (targetIndex >= 0) {
                return null;
            }
            if (target.isRemoving()) {
                return null;
            }
            ArrayList<Operation> list = new ArrayList<>();
            int i = entries.size() - 1;
            while (i >= 0) {
                Entry entry = entries.get(i);
                if (entry.isStartedOrLater() || entry.isPausing()) {
                    list.add(entry);
                    i--;
                } else {
                    return list;
                }
            }
            return list;
        }
        // For an entry being closed, a non-16 entry above it means nothing is uncovered, and a
        // nearest non-16 entry below in state 2 or 4 is already running; both cases give null.
        Entry next = findActiveEntry(entries.size() - 1, targetIndex + 1);
        if (next != null) {
            return null;
        }
        next = findActiveEntry(targetIndex - 1, 0);
        if (next != null && (next.isResumed() || next.isPendingPause())) {
            return null;
        }
        return collectFrom(targetIndex - 1);
    }

    public final Entry findActiveEntry(int from, int to) {
        for (int i = from; i >= to; i--) {
            Entry entry = entries.get(i);
            if (!entry.isRemoving()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The top group: the top entry and, while entries carry flag 16, those below it down through
     * the first without the flag.
     */
    public final ArrayList<Operation> collectAll() {
        return collectFrom(entries.size() - 1);
    }

    /**
     * Example: with [A, B, C16, D16] and from 3, it adds D, then C, then B and stops, giving [D,
     * C, B] top first; a negative from gives an empty list.
     */
    public final ArrayList<Operation> collectFrom(int from) {
        ArrayList<Operation> list = new ArrayList<>();
        int i = from;
        while (i >= 0) {
            Entry entry = entries.get(i);
            list.add(entry);
            if (!entry.isRemoving()) {
                return list;
            }
            i--;
        }
        return list;
    }

    public static final ArrayList<Entry> listOf(Entry entry) {
        ArrayList<Entry> list = new ArrayList<>();
        list.add(entry);
        return list;
    }

    /**
     * The copy lets callers iterate while destroy removes from entries.
     */
    public final ArrayList<Operation> toEmList(ArrayList<Entry> list) {
        ArrayList<Operation> ops = new ArrayList<>();
        ops.addAll(list);
        return ops;
    }

    /**
     * Starts in list order with host notification; a null list does nothing.
     */
    public static final void startAll(ArrayList<Operation> list, boolean resume) {
        if (list != null) {
            for (Operation op : list) {
                op.start(true, resume);
            }
        }
    }

    public static final void pauseAll(ArrayList<Operation> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).pause();
            }
        }
    }

    /**
     * Every element is paused before any is stopped, and each pass walks from the last element to
     * the first.
     */
    public static final void pauseAndStopAll(ArrayList<Operation> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).pause();
            }
        }
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).stop();
            }
        }
    }

    /**
     * destroy acts only on entries that the stop pass brought to state 1.
     */
    public static final void pauseStopDestroyAll(ArrayList<Operation> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).pause();
            }
        }
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).stop();
            }
        }
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).destroy();
            }
        }
    }

    /**
     * Returns null for a null list; elements are null where an entry has no view.
     */
    public static final ArrayList<View> getViews(ArrayList<Operation> list) {
        if (list == null) {
            return null;
        }
        ArrayList<View> views = new ArrayList<>();
        for (Operation op : list) {
            views.add(op.getView());
        }
        return views;
    }
}
