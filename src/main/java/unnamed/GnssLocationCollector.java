/*
 * Keeps a bounded list of recent location fixes and serialises them into FlatBuffer route tables.
 * Fixes arrive from one of two sources: a passive GNSS listener, which drops fixes that fail
 * GpsValidator, or a system signal listener, which posts onto the collector's handler.
 * config.signalType decides which one the lifecycle callbacks register and remove. addLocation
 * appends under the read side of stateLock, while collectBatch takes the write side, so no fix is
 * added while a batch is being built. collectBatch returns the offset of the tags vector for the
 * caller to place in its own table.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.type.location.Location;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssLocationCollector extends GatherTask {

    /**
     * Supplies maxLocations, the bound on the list, and signalType, where 1 selects the system
     * signal listener and any other value selects GNSS passive updates.
     */
    public CollectorConfig config;

    /**
     * Shared by addLocation and collectBatch and ordered oldest first, since trimming removes
     * index 0.
     */
    public List<LocationRecord<AmapLocation>> locations = new ArrayList<>();

    // current batch
    public ListBuffer<LocationRecord<AmapLocation>> collectBuffer = new ListBuffer<>();

    public GnssLocationCollector(AmapLooper looper, CollectorConfig config) {
        super(looper);
        this.config = config;
    }

    public AmapLocationListener gnssListener = new AmapLocationListener("Gather_GnssCollector") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Only fixes that pass GpsValidator.isValidGps are recorded.
            if (!GpsValidator.isValidGps(location)) {
                return;
            }
            LocationRecord<AmapLocation> locationRecord = new LocationRecord<>();
            locationRecord.location = location;
            addLocation(locationRecord);
        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public IcecreamSignalListener systemSignalListener = new IcecreamSignalListener() {

        @Override
        public long getType() {
            return 1L;
        }

        @Override
        public void onSignalReceive(long deliverTime, Object... args) {
            // Reading the handler into a local means a signal that arrives before the handler
            // exists is dropped instead of throwing.
            AmapHandler handler = GnssLocationCollector.this.handler;
            if (handler == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LocationRecord<AmapLocation> locationRecord = new LocationRecord<>();
                        // Expects the fix as the first argument. A missing or wrongly typed
                        // argument throws, and the exception is caught and logged under gatherName
                        // so the handler thread continues. No GpsValidator check is applied on
                        // this path.
                        locationRecord.location = (AmapLocation) args[0];
                        addLocation(locationRecord);
                    } catch (Exception ex) {
                        ALLog.e(gatherName, ex);
                    }
                }
            });
        }

    };

    @Override
    public void onStart() {
        // With a capacity of one or less the collector never registers a listener, so this
        // callback does nothing.
        if (config.maxLocations <= 1) {
            return;
        }

        if (started && !paused) {
            // Removes whichever listener signalType selects, mirroring the branch used to register
            // it.
            if (config.signalType == 1) {
                IcecreamHostUtils.removeSystemSignalListener(systemSignalListener);
            } else {
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(gnssListener);
            }
        }
        started = false;
    }

    @Override
    public void onStop() {
        if (paused && !started) {
            if (config.signalType == 1) {
                IcecreamHostUtils.removeSystemSignalListener(systemSignalListener);
            } else {
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(gnssListener);
            }
        }
        paused = false;
    }

    @Override
    public void onPause() {
        // Registration is skipped when either flag is already set, so the listener is not added
        // twice.
        if (!paused && !started) {
            if (config.signalType == 1) {
                IcecreamHostUtils.addSystemSignalListener(systemSignalListener);
            } else {
                // Passive updates are delivered on the handler's looper, so the handler must be
                // set before this runs.
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gnssListener, handler.getLooper());
            }
        }
        paused = true;
    }

    @Override
    public void onResume() {
        if (config.maxLocations <= 1) {
            return;
        }

        // Same guard as onPause: a listener is added only when neither flag is set.
        if (!started && !paused) {
            if (config.signalType == 1) {
                IcecreamHostUtils.addSystemSignalListener(systemSignalListener);
            } else {
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gnssListener, handler.getLooper());
            }
        }
        started = true;
    }

    public final void addLocation(LocationRecord<AmapLocation> locationRecord) {
        stateLock.readLock().lock();
        try {
            locations.add(locationRecord);
            // Example: with maxLocations 5, a sixth record makes the size 6, so index 0 is removed
            // and the newest five remain. One removal per add is enough because the size can
            // exceed the bound by at most one.
            if (locations.size() > config.maxLocations) {
                //移除超过数量的最老的一个数据
                locations.remove(0);
            }
        } finally {
            stateLock.readLock().unlock();
        }
    }

    /**
     * 完成1次单位收集
     */
    public int collectBatch(FlatBufferBuilder fbb) {
        stateLock.writeLock().lock();
        // Stays -1 if building fails, which tells the caller that no vector was written.
        int routTableIndex = -1;
        try {
            //复制到collectBuffer
            List<LocationRecord<AmapLocation>> currentBatch = collectBuffer.snapshot(locations);

            // Sized to the batch so each table offset lands at its record's index; records skipped
            // below leave their slot at 0.
            int[] routeTagsOffset = new int[currentBatch.size()];

            for (int i = 0; i < currentBatch.size(); i++) {

                LocationRecord<AmapLocation> locationRecord = currentBatch.get(i);
                Location location = locationRecord.location;

                long elapsedTime = locationRecord.elapsedTime;
                long recordTime = locationRecord.recordTime;

                // Records without a fix are skipped.
                if (location == null) {
                    continue;
                }

                int profileOffset = ProfileBuilder.createProfile(fbb,
                        location.getLocationUtcTime(),
                        elapsedTime,
                        location.getLocationTickTime(),
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getAltitude(),
                        location.getSpeed(),
                        location.getBearing(),
                        location.getAccuracy(),
                        location.getVerticalAccuracyMeters(),
                        location.getSpeedAccuracyMetersPerSecond(),
                        location.getBearingAccuracyDegrees(),
                        location.getType(),
                        location.getOptAttrInt("satelliteCount", -1),
                        (byte) location.getDiagnosisType());
                // A non-positive offset means no profile was written, so no record or table is
                // built for this fix.
                if (profileOffset <= 0) {
                    continue;
                }

                int recordOffset = RecordFlatBuilder.createRecord(fbb, (byte) 1, profileOffset);
                // Missing "scence" and "confidence" attributes are passed as -1, like the missing
                // satellite count above.
                int signalOffset = SignalInfoEncoder.encode(fbb,
                        location.getOptAttrInt("scence", -1),
                        location.getOptAttrInt("confidence", -1),
                        location.getIod(),
                        location.getIodConfidence());

                // The event table ties the record's timestamps to the profile record and the
                // signal info built just before it.
                routeTagsOffset[i] = EventTableBuilder.createTable(fbb, recordTime, elapsedTime, recordOffset, signalOffset);

            }

            routTableIndex = RouteTableBuilder.createTagsVector(fbb, routeTagsOffset);
            // Runs only after the vector is written, so the snapshot is cleared after a successful
            // build and left as it is when an exception skips this line.
            currentBatch.clear();
        } catch (Exception e) {
            ALLog.e(gatherName, e);
        } finally {
            stateLock.writeLock().unlock();
        }
        return routTableIndex;
    }
}
