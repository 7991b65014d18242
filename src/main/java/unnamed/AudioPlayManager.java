/*
 * Plays queued audio tasks one at a time, in the order they were enqueued. Waiting tasks sit in
 * pendingTasks keyed by ID. playNextTask pops the head and wraps it in an ActivePlay, which
 * becomes both currentPlay and the player's listener, then starts either a file or, for list
 * tasks, successive items. Player callbacks on ActivePlay post the real work to
 * DelayedTaskScheduler, where completion or failure reports status once, releases focus and
 * volume, and usually starts the next task. Stop methods report status 0 to removed tasks outside
 * the map lock; pause sets playbackStopped, which blocks playNextTask until resume.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理音频播放任务队列：按入队顺序逐个播放，支持暂停、恢复，
 * 以及按任务 ID、ownerId 或全部停止。
 */
public class AudioPlayManager {
    /**
     * Insertion order is the play order: playNextTask always takes the first entry. Every access
     * is synchronized on this map.
     */
    public final LinkedHashMap<Long, ListenerHub> pendingTasks = new LinkedHashMap<>();
    public ActivePlay currentPlay;
    /**
     * Set by pause and cleared by resume; while true, playNextTask does nothing.
     */
    public AtomicBoolean playbackStopped = new AtomicBoolean(false);
    public AudioFilePlayer player = new AudioFilePlayer();
    /**
     * Bridges player callbacks to one queued task and decides, once per task, how it ends.
     */
    public class ActivePlay implements ListOptions {
        public ListenerHub task;
        // 开始播放时记录的音量，结束时按最大音量的比例恢复
        public int progress = -1;
        /**
         * Guards complete and fail so that onStatusChanged or onData and release run at most once
         * per play.
         */
        public AtomicBoolean finished = new AtomicBoolean(false);
        /**
         * Set by finishCurrent so that a later complete neither moves to the next list item nor
         * advances the queue.
         */
        private volatile boolean interrupted;
        public ActivePlay(@NonNull ListenerHub task) {
            this.task = task;
        }
        @NonNull
        public ListenerHub getTask() {
            return task;
        }

        /**
         * Results other than 1, and plays ended by finishCurrent, end the task without advancing the queue. Callers that stop a play
         * with 0 must call playNextTask themselves.
         */
        private void complete(int errorType) {
            // 列表任务还有下一项时继续播放下一项
            if (errorType == 1 && !interrupted) {
                // A list task keeps the same ActivePlay across items, so the task is reported
                // finished only after its last item, or after an item fails.
                if (task instanceof ItemList) {
                    ItemList.Item item = ((ItemList) task).nextItem();
                    if (null != item) {
                        try {
                            dispatchStart(AudioPlayManager.this, this, item);
                        } catch (RecordException e) {
                            onError(e);
                        }
                        return;
                    }
                }
            }
            if (finished.get()) {
                return;
            }
            finished.set(true);
            if (task != null) {
                task.onStatusChanged(errorType);
            }
            release();
            if (errorType == 1 && !interrupted) {
                playNextTask();
            }
        }

        /**
         * Unlike complete, this advances the queue even after an interruption, since playNextTask
         * is called unconditionally.
         */
        private void fail(RecordException e) {
            if (finished.get()) {
                return;
            }
            finished.set(true);
            ListenerHub l = task;
            if (l != null) {
                l.onData(e);
            }
            release();
            playNextTask();
        }

        private void notifyStart() {
            long interval = task.getInterval();
            // Interval 2 and 3 request focus with different flags; any other value requests none,
            // but release still releases "tag_play".
            if (interval == 2L) {
                AudioFocusManager.getInstance().requestFocus("tag_play", false);
            } else if (interval == 3L) {
                AudioFocusManager.getInstance().requestFocus("tag_play", true);
            }
            ListenerHub l = task;
            if (l != null) {
                l.onStart();
            }
        }

        public final void release() {
            // The identity check keeps a play that ends late from clearing a newer play that has
            // already become current.
            if (getCurrentPlay(AudioPlayManager.this) == this) {
                setCurrentPlay(AudioPlayManager.this, null);
            }
            applyVolume();
            AudioFocusManager.getInstance().release("tag_play");
        }

        public final void applyVolume() {
            // progress stays -1 until onStart records the volume, so a play that never started
            // leaves the volume alone. Example: progress 6 with max 12 sets volume 0.5.
            if (progress < 0) {
                return;
            }
            int maxVolume = AudioFocusManager.getInstance().getMaxVolume();
            float v = progress * 1.0f / maxVolume;
            AudioFocusManager.getInstance().setVolume(v);
        }

        @Override
        public void onError(RecordException e) {
            applyVolume();
            // Volume is restored at once, but reporting and queue advance run later on the
            // scheduler.
            DelayedTaskScheduler.getInstance().post(() -> fail(e));
        }

        @Override
        public void onStart() {
            progress = AudioFocusManager.getInstance().getVolume();
            DelayedTaskScheduler.getInstance().post(() -> notifyStart());
        }

        @Override
        public void onComplete(int result) {
            applyVolume();
            DelayedTaskScheduler.getInstance().post(() -> complete(result));
        }
    }

    public boolean isBusy() {
        // Counts waiting tasks as busy even when nothing is playing.
        return player.isPlaying() || !pendingTasks.isEmpty();
    }

    public void resume() {
        if (!playbackStopped.get()) {
            return;
        }
        playbackStopped.set(false);
        // A paused play is resumed in place; if nothing was current, queued work starts instead.
        if (currentPlay != null) {
            player.resume();
        } else {
            playNextTask();
        }
    }

    public final void startTask(@NonNull ActivePlay activePlay) {
        // The task must be an ItemList. An empty list goes straight to onComplete(1), which
        // finishes the task and advances the queue.
        ItemList.Item item = ((ItemList) activePlay.getTask()).nextItem();
        if (null != item) {
            try {
                startPlay(activePlay, item);
            } catch (RecordException e) {
                activePlay.onError(e);
            }
        } else {
            activePlay.onComplete(1);
        }
    }

    public void stopById(long id) {
        // A still-queued task is simply dropped and reported with 0; the current play is checked
        // only when the ID is not queued.
        synchronized (pendingTasks) {
            ListenerHub removed = pendingTasks.remove(id);
            if (removed != null) {
                removed.onStatusChanged(0);
                return;
            }
        }
        ActivePlay current = this.currentPlay;
        if (current != null && current.getTask().getId() == id) {
            finishCurrent(0);
            // Needed because finishCurrent marks the play interrupted, so its completion will not
            // advance the queue itself.
            playNextTask();
        }
    }

    public final void startPlay(@NonNull ActivePlay activePlay, @NonNull ItemList.Item item) throws RecordException {
        // Only item type 1 (text) is playable; any other type throws, and the caller routes that
        // to onError.
        switch (item.getType()) {
            case 1:
                player.setListener(activePlay);
                try {
                    player.play(item.getText(), 0.8999999761581421);
                } catch (RecordException e) {
                    // Detach before rethrowing so that the failed play gets no further player
                    // callbacks.
                    player.setListener(null);
                    throw e;
                }
                break;
            default:
                throw new RecordException(-10, "not support type: " + item.getType());
        }
    }

    public void stopAll() {
        List<ListenerHub> removedTasks = null;
        // Takes a snapshot and clears the map under the lock; the listeners are called after the
        // lock is released.
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                removedTasks = new ArrayList<>(pendingTasks.values());
            } else {
                removedTasks = new ArrayList<>();
            }
            pendingTasks.clear();
        }
        ActivePlay current = this.currentPlay;
        if (current != null) {
            RecorderLog.log("AudioPlayManager", "task " + current.getTask().getId() + " interrupted by stopAllPlay.");
            // No playNextTask here: the queue was just emptied.
            finishCurrent(0);
        }
        if (!removedTasks.isEmpty()) {
            for (ListenerHub task : removedTasks) {
                task.onStatusChanged(0);
                RecorderLog.log("AudioPlayManager", "task " + task.getId() +
                    " interrupted by stopAllPlay.");
            }
        }
    }

    public static void dispatchStart(AudioPlayManager manager, ActivePlay activePlay, ItemList.Item item) throws RecordException {
        manager.startPlay(activePlay, item);
    }

    /**
     * Clears currentPlay and detaches the listener before stopping, so that the stop raises no
     * callback on this play. onComplete then reports errorType through the scheduler, after this
     * method returns.
     */
    public final void finishCurrent(int errorType) {
        ActivePlay finished = currentPlay;
        currentPlay = null;
        player.setListener(null);
        if (player.isPlaying()) {
            player.stop();
        }
        if (finished != null) {
            finished.interrupted = true;
            finished.onComplete(errorType);
        }
    }

    public static ActivePlay setCurrentPlay(AudioPlayManager manager, ActivePlay play) {
        manager.currentPlay = play;
        return play;
    }

    public static ActivePlay getCurrentPlay(AudioPlayManager manager) {
        return manager.currentPlay;
    }

    public void stopByOwner(short ownerId) {
        List<ListenerHub> cancelledTasks = null;
        synchronized (pendingTasks) {
            List<Long> taskIds = new ArrayList<>();
            // Collects the IDs first and removes them afterwards, because removing entries while
            // iterating over entrySet would break the iteration.
            for(Map.Entry<Long, ListenerHub> entry : pendingTasks.entrySet()) {
                ListenerHub task = entry.getValue();
                if (task != null && task.getOwnerId() == ownerId) {
                    taskIds.add(task.getId());
                }
            }
            if (!taskIds.isEmpty()) {
                cancelledTasks = new ArrayList<>();
                for (long taskId : taskIds) {
                    cancelledTasks.add(pendingTasks.remove(taskId));
                }
            }
        }
        if (null != cancelledTasks && !cancelledTasks.isEmpty()) {
            for (ListenerHub task : cancelledTasks) {
                task.onStatusChanged(0);
                RecorderLog.log("AudioPlayManager", "task " + task.getId() + " interrupted by stopPlayWithOwnerId: " + ownerId);
            }
        }
        ActivePlay current = this.currentPlay;
        if (current != null && current.getTask().getOwnerId() == ownerId) {
            RecorderLog.log("AudioPlayManager", "task " + current.getTask().getId() + " interrupted by stopPlayWithOwnerId: " + ownerId);
            finishCurrent(0);
            playNextTask();
        }
    }

    public long enqueue(@NonNull ListenerHub listener) {
        synchronized (pendingTasks) {
            // Reusing an ID replaces the waiting listener but keeps its original queue position;
            // the replaced listener is not notified.
            pendingTasks.put(listener.getId(), listener);
        }
        // Starts at once only when idle. While paused, playNextTask returns early and the task
        // waits for resume.
        if (currentPlay == null) {
            playNextTask();
        }
        return listener.getId();
    }

    public final void playNextTask() {
        if (playbackStopped.get()) {
            return;
        }
        // Ends any current play with status 0 before the head of the queue is taken.
        finishCurrent(0);
        ListenerHub next = null;
        synchronized (pendingTasks) {
            Iterator<Map.Entry<Long, ListenerHub>> iterator = pendingTasks.entrySet().iterator();
            Map.Entry<Long, ListenerHub> entry = null;
            if (iterator.hasNext()) {
                entry = iterator.next();
                if (entry != null) {
                    next = entry.getValue();
                    pendingTasks.remove(entry.getKey());
                }
            }
        }
        if (null == next) {
            return;
        }
        // Priority 1 plays a FileTask path with its scale; priority 2 plays an ItemList item by
        // item. Any other value reports an error and recurses to the next queued task.
        switch (next.getPriority()) {
            case 1:
                ActivePlay activePlay = new ActivePlay(next);
                setCurrentPlay(this, activePlay);
                player.setListener(activePlay);
                try {
                    player.play(((FileTask) next).getPath(), next.getScale());
                } catch (RecordException e) {
                    player.setListener(null);
                    activePlay.onError(e);
                }
                break;
            case 2:
                startTask(setCurrentPlay(this, new ActivePlay(next)));
                break;
            default:
                next.onData(new RecordException(-10, "not supported task type:" + next));
                playNextTask();
                break;
        }
    }

    public static void advanceQueue(AudioPlayManager manager) {
        manager.playNextTask();
    }

    public void stopCurrent(int errorType) {
        ActivePlay current = this.currentPlay;
        if (current != null) {
            RecorderLog.log("AudioPlayManager", "task " + current.getTask().getId() + " interrupted by stopCurrentPlay.");
            finishCurrent(errorType);
        }
        // Advances even when nothing was current, so a stop on an idle manager can start queued
        // work.
        playNextTask();
    }

    public void pause() {
        if (playbackStopped.get()) {
            return;
        }
        playbackStopped.set(true);
        // Calls player.pause even when only queued tasks exist; either way, the flag alone keeps
        // new tasks from starting.
        if (isBusy()) {
            player.pause();
        }
    }
}
