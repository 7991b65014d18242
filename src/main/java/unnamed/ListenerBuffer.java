/*
 * Collects navigation IDs pushed through Icecream parameter changes and serializes them into a
 * FlatBuffer vector. The lifecycle callbacks register and remove the parameter listener according
 * to the started and paused flags. Each change is parsed on the task's handler and appended by
 * addItem to a list capped at config.maxItems. buildFlatBuffer copies that list through
 * recentItems and writes each entry under the write side of stateLock, so it never overlaps
 * addItem, which holds the read side.
 */
package unnamed;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamParamListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerBuffer extends GatherTask {

    public CollectorConfig config;
    public List<TimedPair<Integer, String>> pendingItems = new ArrayList<>();
    public ListBuffer<TimedPair<Integer, String>> recentItems = new ListBuffer<>();

    public ListenerBuffer(AmapLooper looper, CollectorConfig config) {
        super(looper);
        this.config = config;
    }

    public IcecreamParamListener paramListener = new IcecreamParamListener() {
        @Override
        public void onParamChanged(final String paramJson) {
            // Without a handler the change is dropped, not queued.
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(paramJson);

                        // A missing or -1 "poscol_cmd" and an empty "poscol_naviid" are both
                        // rejected; the command value is only checked, and every accepted item is
                        // stored with code 1.
                        int cmd = jsonObject.optInt("poscol_cmd", -1);
                        if (cmd == -1) {
                            return;
                        }

                        String naviId = jsonObject.optString("poscol_naviid", "");
                        if (TextUtils.isEmpty(naviId)) {
                            return;
                        }

                        TimedPair<Integer, String> navi = new TimedPair<Integer, String>();
                        navi.first = 1;
                        navi.second = naviId;
                        addItem(navi);

                    } catch (JSONException e) {
                        ALLog.d(e);
                    }
                }
            });
        }
    };

    @Override
    public void onStart() {
        // Removes the listener only when started and not paused; started is cleared either way.
        if (started) {
            if (!paused) {
                IcecreamHostUtils.removeParamListener(paramListener);
            }
        }
        started = false;
    }

    @Override
    public void onStop() {
        if (!paused) {
            return;
        }
        IcecreamHostUtils.removeParamListener(paramListener);
        paused = false;
    }

    /**
     * Registers the listener only on the first call while paused is clear, so repeated onPause
     * calls do not add it twice.
     */
    @Override
    public void onPause() {
        if (paused) {
            return;
        }
        IcecreamHostUtils.addParamListener(paramListener);
        paused = true;
    }

    @Override
    public void onResume() {
        // Registers the listener only when neither started nor paused was set; started is set
        // either way.
        if (!started) {
            if (!paused) {
                IcecreamHostUtils.addParamListener(paramListener);
            }
        }
        started = true;
    }

    public final void addItem(TimedPair<Integer, String> item) {
        stateLock.readLock().lock();
        try {
            pendingItems.add(item);
            // Oldest-first eviction: with maxItems 3, adding a fourth item drops the one at index
            // 0.
            if (pendingItems.size() > config.maxItems) {
                pendingItems.remove(0);
            }
        } finally {
            stateLock.readLock().unlock();
        }
    }

    public int buildFlatBuffer(FlatBufferBuilder builder) {
        stateLock.writeLock().lock();
        int key = -1;
        try {
            List<TimedPair<Integer, String>> items = recentItems.copyFrom(pendingItems);
            int[] offsets = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                TimedPair<Integer, String> item = items.get(i);
                int code = item.first;
                String method = item.second;
                long wallTime = item.wallTimeMillis;
                long elapsedRealtimeMillis = item.elapsedRealtimeMillis;
                // An item with an empty string is skipped, leaving 0 in its slot of offsets, and
                // that slot still goes into the vector.
                if (TextUtils.isEmpty(method)) {
                    continue;
                }
                int offset = ListItemWriter.writeItem(builder, elapsedRealtimeMillis, wallTime,
                        code, builder.createString(method));
                offsets[i] = offset;
            }
            key = RouteTableBuilder.createCodesVector(builder, offsets);
            items.clear();
        } catch (Exception e) {
            ALLog.e(gatherName, e);
        } finally {
            stateLock.writeLock().unlock();
        }
        // key stays -1 if anything in the build throws.
        return key;
    }

}
