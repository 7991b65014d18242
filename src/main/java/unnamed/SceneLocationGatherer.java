/*
 * Watches location updates for a scene id and confidence. The task is marked matched (taskState 1)
 * when the scene equals expectedScene with enough confidence for three updates in a row. start and
 * stop add and remove the listener, and isRunning reports the last decision. When the decision
 * flips, the listener inherited from LocationTask gets onStateChanged.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class SceneLocationGatherer extends LocationTask {
    /**
     * Compared with the bit mask 1 << (scene - 1), not the raw scene id, so scene 3 needs
     * expectedScene 4.
     */
    public int expectedScene;
    public int minConfidence;
    /**
     * The last mask seen, or -1 when an update had no scene.
     */
    public int sceneState;
    public SceneLocationGatherer(AmapLooper looper, ControllerCallback callback, int expectedScene, int minConfidence) {
        super(looper, callback);
        this.expectedScene = expectedScene;
        this.minConfidence = minConfidence;
    }

    public AmapLocationListener locationListener = new AmapLocationListener("gather_stgy") {
        // Starts at 3, so the first update decides at once. After a mask change it drops to 0, and
        // the third equal update reaches 3 and decides.
        public int stableCount = 3;

        @Override
        public void onLocationChanged(AmapLocation location) {
            if (location == null) {
                return;
            }

            int scene = location.getOptAttrInt("scence", -1);
            int confidence = location.getOptAttrInt("confidence", 0);
            // A missing "scence" attribute gives -1. Scene 1 gives mask 1 and scene 2 gives mask
            // 2.
            int newState = scene != -1 ? 1 << (scene - 1) : -1;
            if (SceneLocationGatherer.this.sceneState != newState) {
                stableCount = 0;
            }

            ++stableCount;
            if (stableCount >= 3) {
                // Confidence defaults to 0 when absent, so it fails any positive minConfidence.
                boolean matched = SceneLocationGatherer.this.expectedScene == newState && confidence >= minConfidence;
                int expectedState = matched ? 1 : 0;
                SceneLocationGatherer.this.taskState = expectedState;
                // taskPriority holds the previous decision, so onStateChanged fires only when the
                // outcome changes.
                if (SceneLocationGatherer.this.taskPriority != SceneLocationGatherer.this.taskState) {
                    SceneLocationGatherer.this.listener.onStateChanged();
                }
                SceneLocationGatherer.this.taskPriority = SceneLocationGatherer.this.taskState;
            }
            SceneLocationGatherer.this.sceneState = newState;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status) {
        }
    };

    @Override
    public void start() {
        IcecreamHostUtils.addLocationListener(locationListener);
    }
    @Override
    public void stop() {
        IcecreamHostUtils.removeLocationListener(locationListener);
    }
    @Override
    public boolean isRunning() {
        return taskState == 1;
    }
}
