/*
 * Collects device-state change samples from two sources, phone status events and app
 * message-center events, into a bounded list, and later writes them out as a FlatBuffers vector of
 * segments. Each sample pairs a numeric key with a two-slot int state array in which -1 means no
 * value. Listener registration follows the inherited started and paused flags: whichever of
 * onResume or onPause first sets a flag attaches both listeners, and they are removed when onStart
 * or onStop clears the last flag still set. addSample and extractFeatures share the inherited
 * stateLock.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignalSampler extends GatherTask {
    /**
     * Live sample list, oldest first, trimmed to config.capacity on each add.
     */
    public List<TimedPair<Long, int[]>> samples = new ArrayList<>();
    /**
     * extractFeatures reads the samples through this buffer's snapshot rather than iterating the
     * live list.
     */
    public ListBuffer<TimedPair<Long, int[]>> sampleBuffer = new ListBuffer<>();
    public CollectorConfig config;

    public PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            // 0xaf sets the bits 1, 2, 4, 8, 0x20 and 0x80, the same key values handled in
            // onChange.
            return 0xafL;
        }

        @Override
        public void onChange(long key, JSONObject object) {
            TimedPair<Long, int[]> sample = new TimedPair<>();
            sample.first = key;
            int[] states = new int[]{-1, -1};
            // A key outside these branches still records a sample, with both states left at -1.
            if (key == 32) {
                states[0] = AmapContext.getSignalManager().getPhoneStat().isScreenOn() ? 1 : 0;
            } else if (key == 2) {
                states[0] = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn() ? 1 : 0;
            } else if (key == 8) {
                states[0] = AmapContext.getSignalManager().getWifi().isWifiEnabled() ? 1 : 0;
                states[1] = AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable() ? 1 : 0;
            } else if (key == 4) {
                states[0] = AmapContext.getSignalManager().getWifi().isWifiEnabled() ? 1 : 0;
                // For key 4 the second slot holds the coarse network type, not a 0 or 1 flag.
                states[1] = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
            } else if (key == 1) {
                states[0] = AmapContext.getSignalManager().getPhoneStat().isLocationOn() ? 1 : 0;
            } else if (key == 0x80L) {
                states[0] = AmapContext.getSignalManager().getWifi().isWifiEnabled() ? 1 : 0;
                states[1] = AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable() ? 1 : 0;
            }
            sample.second = states;
            recordSample(SignalSampler.this, sample);
        }
    };

    public MessageCenterListener messageCenterListener = new MessageCenterListener() {
        @Override
        public void onChange(int what) {
            TimedPair<Long, int[]> sample = new TimedPair<>();
            int[] states = new int[]{-1, -1};
            if (what == 1) {
                // Message-center events are stored under keys 5, 3 and 6, which differ from every
                // status key above, so both sources can share one list.
                sample.first = 5L;
                states[0] = MessageCenter.onForeground() ? 1 : 0;
            } else if (what == 2) {
                sample.first = 3L;
                // The scene is stored as its raw value, not as a 0 or 1 flag.
                states[0] = MessageCenter.getScene();
            } else if (what == 4) {
                sample.first = 6L;
                states[0] = MessageCenter.onNavi() ? 1 : 0;
            }
            sample.second = states;
            recordSample(SignalSampler.this, sample);
        }

        @Override
        public long getAction() {
            // 0x7 sets bits 1, 2 and 4, the three what values handled above.
            return 0x7L;
        }
    };

    public SignalSampler(AmapLooper looper, CollectorConfig config) {
        super(looper);
        this.config = config;
        // The passed config object itself is changed, so a capacity of 10 becomes 30, and a second
        // sampler built with the same object makes it 90.
        this.config.capacity *= 3;
    }

    @Override
    public void onStart() {
        // Removal happens here only when started is the sole flag set; if paused is also set, the
        // listeners stay until onStop clears it.
        if (started && !paused) {
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
            MessageCenter.removeStatListener(messageCenterListener);
        }
        started = false;
    }

    @Override
    public void onStop() {
        if (paused && !started) {
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
            MessageCenter.removeStatListener(messageCenterListener);
        }
        paused = false;
    }

    @Override
    public void onPause() {
        if (!paused && !started) {
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
            MessageCenter.addStatListener(messageCenterListener);
        }
        paused = true;
    }

    @Override
    public void onResume() {
        if (!started && !paused) {
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
            MessageCenter.addStatListener(messageCenterListener);
        }
        started = true;
    }

    public static void recordSample(SignalSampler sampler, TimedPair<Long, int[]> sample) {
        sampler.addSample(sample);
    }

    public final void addSample(TimedPair<Long, int[]> sample) {
        // Adds take the shared read lock; the exclusive write lock in extractFeatures keeps them
        // out while a snapshot is built.
        stateLock.readLock().lock();
        try {
            samples.add(sample);
            // Drops the oldest sample once the size exceeds capacity; with capacity 30 the newest
            // 30 are kept.
            if (samples.size() > config.capacity) {
                samples.remove(0);
            }
        } finally {
            stateLock.readLock().unlock();
        }
    }

    /**
     * Builds one segment per sample, holding its state vector, elapsed and wall times and key, and
     * returns the offset of the vector of segments, or -1 if anything throws.
     */
    public int extractFeatures(FlatBufferBuilder mBuilder) {
        int res = -1;
        stateLock.writeLock().lock();
        try {
            List<TimedPair<Long, int[]>> temp = sampleBuffer.snapshot(samples);
            int[] segmentArray = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                TimedPair<Long, int[]> sample = temp.get(i);
                // The state vector is created before its segment because FlatBuffers needs child
                // vectors finished before the table that points to them.
                int stateArray = SegmentTableBuilder.createIntVector(mBuilder, sample.second);
                int segment = SegmentTableBuilder.createSegment(mBuilder, sample.elapsedRealtimeMillis,
                        sample.wallTimeMillis, sample.first, stateArray);
                segmentArray[i] = segment;
            }
            res = RouteTableBuilder.createExtrasVector(mBuilder, segmentArray);
            temp.clear();
        } catch (Exception ex) {
            ALLog.e(gatherName, ex);
        } finally {
            stateLock.writeLock().unlock();
        }
        return res;
    }
}
