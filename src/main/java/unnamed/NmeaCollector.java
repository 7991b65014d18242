/*
 * Gathers GNSS NMEA sentences into a bounded list of batches and writes them into a FlatBuffers
 * vector on demand. The listener keeps each sentence containing a configured keyword, plus the
 * first non-matching one after each match. addSentence prefixes each sentence with its timestamps
 * and hands a batch to flushRecords once at least 1000 ms of elapsed time has passed since the
 * last flush. flushRecords appends the batch to records, trimming the oldest; writeRecords drains
 * records under the write lock.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class NmeaCollector extends GatherTask {

    public NmeaColInfo config;
    public List<LocationRecord<List<String>>> records = new ArrayList<>();
    public String[] keywords;

    public ListBuffer<LocationRecord<List<String>>> recordCache = new ListBuffer<>();

    public List<String> cacheRecords = new ArrayList<>();
    public long lastFlushTime = 0;

    /**
     * config must be an NmeaColInfo, or the cast throws ClassCastException. An empty nmea string
     * leaves keywords null, so no listener is ever registered and matchesKeyword is always false.
     */
    public NmeaCollector(AmapLooper handler, CollectorConfig config) {
        super(handler);
        this.config = (NmeaColInfo) config;

        if (!TextUtils.isEmpty(this.config.nmea)) {
            keywords = this.config.nmea.split(",");
        }
    }

    public AmapNmeaListener nmeaListener = new AmapNmeaListener() {
        // Example: the sequence match, unmatched A, unmatched B, match stores match, A, match. B
        // is dropped because the flag stays set until the next match. The flag starts false, so
        // the first unmatched sentence is kept.
        public boolean unmatchLogged = false;

        @Override
        public void onNmeaReceived(long cacheTimestamp, String message) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            long elapsedtime = AmapContext.getPlatformStatus().getElapsedRealtime();

            if(matchesKeyword(message)){
                addSentence(elapsedtime,cacheTimestamp, message);
                unmatchLogged = false; // reset flag for future mismatches
                return;
            }
            if(!unmatchLogged){
                addSentence(elapsedtime,cacheTimestamp, message);
                unmatchLogged = true;
            }
        }
    };

    /**
     * A plain substring test against each comma-separated keyword; the first hit returns.
     */
    public final boolean matchesKeyword(String nmea) {
        if (keywords != null && keywords.length > 0) {
            for (String kv : keywords) {
                if (nmea.contains(kv)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        // A config.size of 0 or 1 makes onStart and onResume return without touching the listener
        // or the flags.
        if (config.size <= 1) {
            return;
        }

        if (started && !paused) {
            AmapContext.getSignalManager().getGnss().removeNmeaListener(nmeaListener);
        }

        started = false;
    }

    @Override
    public void onStop() {
        if (paused && !started) {
            AmapContext.getSignalManager().getGnss().removeNmeaListener(nmeaListener);
        }

        paused = false;
    }

    @Override
    public void onPause() {
        if (!paused && !started) {
            if (keywords != null && keywords.length > 0) {
                AmapContext.getSignalManager().getGnss().addNmeaListener(nmeaListener, handler.getLooper());
            }
        }
        paused = true;
    }

    @Override
    public void onResume() {
        if (config.size <= 1) {
            return;
        }

        if (!started && !paused) {
            if (keywords != null && keywords.length > 0) {
                AmapContext.getSignalManager().getGnss().addNmeaListener(nmeaListener, handler.getLooper());
            }
        }

        started = true;
    }

    public int writeRecords(FlatBufferBuilder builder) {
        // Stays -1 if anything in the block throws, in which case the caller receives no vector
        // offset.
        int recordsOffset = -1;
        stateLock.writeLock().lock();
        try {
            // Parsing and vector creation both run under the write lock, so flushRecords, which
            // takes the read lock, cannot add batches in the meantime.
            List<LocationRecord<List<String>>> locationRecords = recordCache.takeFrom(records);
            int[] recordsArr = new int[locationRecords.size()];
            for (int i = 0; i < locationRecords.size(); i++) {
                LocationRecord<List<String>> locationRecord = locationRecords.get(i);
                long timestamp = locationRecord.timestamp;
                long elapsedTime = locationRecord.elapsedTime;
                List<String> dataList = locationRecord.data;
                int[] dataIds = new int[dataList.size()];
                for (int j = 0; j < dataList.size(); j++) {
                    // Null or empty sentences are written as empty strings, so each record keeps
                    // one string per stored sentence.
                    dataIds[j] = builder.createString(TextUtils.isEmpty(dataList.get(j)) ? "" : dataList.get(j));
                }
                int dataIdsOffset = RecordTable.createOffsetVector(builder, dataIds);
                int recordOffset = RecordTable.createRecord(builder, elapsedTime, timestamp, dataIdsOffset);
                recordsArr[i] = recordOffset;
            }
            recordsOffset = RouteTableBuilder.createItemsVector(builder, recordsArr);
            locationRecords.clear();
        } catch (Exception e) {
            ALLog.e(gatherName, e);
        } finally {
            stateLock.writeLock().unlock();
        }


        return recordsOffset;
    }

    public final void addSentence(long elapsedTime,long timestamp, String data) {
        // Each sentence is stored as "elapsed,timestamp,sentence". Example: with lastFlushTime 0,
        // a first sentence at elapsed 5000 flushes at once as a batch of one. Sentences at 5400
        // and 5900 then wait, and one at 6000 flushes all three and sets lastFlushTime to 6000.
        String dataString = String.valueOf(elapsedTime) + "," + String.valueOf(timestamp) + ","+ data;

        cacheRecords.add(dataString);

        if ((elapsedTime - lastFlushTime ) >= 1000 ) {

            // The batch is copied before the clear, so the stored record does not share the reused
            // cache list.
            List<String> dataList = new ArrayList<>(cacheRecords);
            cacheRecords.clear();

            lastFlushTime = elapsedTime;

            flushRecords(dataList);
        }
    }

    public final void flushRecords(List<String> recordsList) {
        stateLock.readLock().lock();
        try {
            // A null or empty list adds nothing and leaves records unchanged.
            if (null != recordsList && recordsList.size() > 0) {
                LocationRecord<List<String>> locationRecord = new LocationRecord<>();
                locationRecord.data = recordsList;
                records.add(locationRecord);

                // 控制队列大小，丢弃旧元素
                if (records.size() > this.config.size) {
                    // Example: with config.size 3, adding a fourth batch removes the one at index
                    // 0, leaving the newest three.
                    records.remove(0);
                }
            }
        }  catch (Exception e) {
            ALLog.d(e);
        } finally {
            stateLock.readLock().unlock();
        }
    }
}
