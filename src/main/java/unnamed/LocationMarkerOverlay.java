/*
 * Draws the latest known location on an AMap map as a marker plus two stroke-less filled circles:
 * a fixed accuracy circle and a halo whose radius a Timer keeps growing. showAt calls
 * stopAnimation to tear down any previous circles and animation, rebuilds both circles at the new
 * point and starts the halo task. showMarker separately creates or reshows the marker and hands it
 * to MarkerOverlayController. onLocationChanged moves whichever of the marker and circles exist
 * without creating any. The outer startTime and interpolator are shared with the inner
 * RadiusAnimTask, which runs on the Timer thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.minimap.common.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位点mark图层
 */
public class LocationMarkerOverlay implements LocationListener2 {

    public AMap mMap;
    /**
     * Set in the constructor and nulled by destroy; every later use checks for null, so calls
     * after destroy skip it.
     */
    public MarkerOverlayController overlayController;
    public Marker marker;

    public LatLng latLng;
    public final Interpolator interpolator = new LinearInterpolator();

    public Timer timer;
    public TimerTask timerTask;
    /**
     * Uptime at which the current animation cycle began; written by startAnimation and reset by
     * RadiusAnimTask every two durations.
     */
    public long startTime;
    /**
     * Starting radius of both circles; the halo grows from it to about three times its size before
     * restarting, while the accuracy circle stays at it.
     */
    public float radius = 150.0f;
    public Circle accuracyCircle; // 圆形精度范围层
    public Circle haloCircle; // 光晕层，半径循环放大
    /**
     * The options are cached, but stopAnimation clears them, so each showAt builds fresh ones
     * centered on the new point.
     */
    public CircleOptions accuracyOptions;
    public CircleOptions haloOptions;

    public LocationMarkerOverlay(@NonNull Context context, AMap map) {
        mMap = map;
        overlayController = new MarkerOverlayController(context.getApplicationContext());
    }


    /**
     * Adds a new marker to the map on each call; showMarker stores it in marker so later calls
     * reuse it instead of adding another.
     */
    public final Marker createMarker(LatLng pt) {
        MarkerOptions marker = new MarkerOptions();
        marker.icon(BitmapDescriptorFactory.fromBitmap(RouteMapUtil.loadScaledBitmap(R.drawable.navi_map_gps_locked, 48, 48)));
        marker.anchor(0.5f, 0.5f); // 锚点位于图片中心
        marker.position(pt); // 设定定位点为图片位置
        Marker mapMarker = mMap.addMarker(marker);
        mapMarker.setTitle("mylocation");
        return mapMarker;
    }

    /**
     * Takes LocationService's latest location (argument true) and passes it to showAt, which
     * restarts the circles there.
     */
    public void showCurrentLocation() {
        Location location = ServiceLocator2.getService(LocationService.class).getLatestLocation(true);
        showAt(location.getLatitude(), location.getLongitude());
    }

    public final void showAt(double latitude, double longitude) {
        // Stopping first cancels any earlier timer, so only one animation runs. It also removes
        // the old circles and options, so the null checks below always rebuild both at the new
        // latLng.
        stopAnimation();
        latLng = new LatLng(latitude, longitude);

        // 创建精度和光晕层
        if (accuracyOptions == null) {
            accuracyOptions = new CircleOptions().center(latLng).fillColor(Color.parseColor("#4D3D98FF"))
                    .radius(radius).strokeColor(Color.argb(0, 0, 0, 0)).strokeWidth(0.0f);
        }
        if (haloOptions == null) {
            haloOptions = new CircleOptions().center(latLng).fillColor(Color.parseColor("#333D98FF"))
                    .radius(radius).strokeColor(Color.argb(0, 0, 0, 0)).strokeWidth(0.0f);
        }
        if (accuracyCircle == null) {
            accuracyCircle = mMap.addCircle(accuracyOptions);
        }
        if (haloCircle == null) {
            haloCircle = mMap.addCircle(haloOptions);
        }
        // Only the halo animates; its RadiusAnimTask reads the halo's current radius as its base
        // when created.
        startAnimation(haloCircle);
    }

    public void startAnimation(Circle circle) {
        // A fresh Timer per start; with zero delay and a 30 ms period the first tick runs at once,
        // and updates come about 33 times a second on the Timer's own thread.
        timer = new Timer();
        startTime = SystemClock.uptimeMillis();
        timerTask = new RadiusAnimTask(circle, 1000);
        timer.schedule(timerTask, 0, 30);
    }

    /**
     * 销毁图层
     */
    public void destroy() {
        // Clearing the controller first makes showMarker, hide, resume and pause skip it from now
        // on; the marker is destroyed and stopAnimation removes both circles.
        overlayController = null;
        if (marker != null) {
            marker.destroy();
            marker = null;
        }
        stopAnimation();
    }

    /**
     * 显示 mark
     *
     * @param index mark的层级,越高的层级，mark越显示在最上层
     */
    public void showMarker(int index) {
        // The marker is created at the latest location only when it is missing or removed; an
        // existing one keeps its position and is just made visible again.
        Location location = ServiceLocator2.getService(LocationService.class).getLatestLocation(true);

        if (marker == null || marker.isRemoved()) {
            marker = createMarker(new LatLng(location.getLatitude(), location.getLongitude()));
        } else if (!marker.isVisible()) {
            marker.setVisible(true);
        }
        marker.setZIndex(index);
        if (overlayController != null) {
            overlayController.setMarker(marker); // 向overlayController中添加Marker
            overlayController.show(); // 显示 mark
        }
    }

    /**
     * Only hides the marker and controller; the marker object and the circles stay, so showMarker
     * can show it again without recreating it.
     */
    public void hide() {
        if (marker != null) {
            marker.setVisible(false);
        }
        if (overlayController != null) {
            overlayController.hide();
        }

    }

    /**
     * 恢复显示 mark
     */
    public void resume() {
        // Only the controller is shown again; a marker hidden by hide stays hidden until
        // showMarker runs.
        if (overlayController != null) {
            overlayController.show();
        }
    }

    /**
     * 暂停显示 mark
     */
    public void pause() {
        if (overlayController != null) {
            overlayController.hide();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // Null updates are ignored, and objects are only moved, so nothing appears until
        // showMarker or showAt has created it.
        if (location == null) {
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

        if (marker != null) {
            marker.setPosition(position);
        }
        if (accuracyCircle != null) {
            accuracyCircle.setCenter(position);
        }
        if (haloCircle != null) {
            haloCircle.setCenter(position);
        }
    }

    /**
     * Grows the circle's radius linearly from baseRadius. With duration 1000 and base 150, at 500
     * ms input is 0.5 and the radius 225, and at 2000 ms it is 450. The first tick with input
     * above 2 resets startTime, so the next tick starts near 150 again.
     */
    public class RadiusAnimTask extends TimerTask {
        public double baseRadius;
        public long duration = 1000;// 动画周期
        public Circle circle;

        public RadiusAnimTask(Circle circle, long duration) {
            this.circle = circle;
            // Read once, so the base is the radius the circle had when the task was made, not the
            // enlarged value set later.
            baseRadius = circle.getRadius();
            // Zero or negative durations keep the default 1000, so the division in run stays
            // finite.
            if (duration > 0) {
                this.duration = duration;
            }
        }

        @Override
        public void run() {
            try {
                long elapsed = SystemClock.uptimeMillis() - startTime;

                float input = (float) elapsed / duration;
                float factor = interpolator.getInterpolation(input);

                double newRadius = baseRadius * (1 + factor);
                circle.setRadius(newRadius);

                // 放大到两个周期后重新开始
                if (input > 2) {
                    startTime = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                LogUtil.logStackTrace(e);
            }
        }
    }

    /**
     * Cancels the task and timer, removes both circles and drops their options; showAt depends on
     * this reset to rebuild the circles from scratch.
     */
    public void stopAnimation() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Throwable e) {
            LogUtil.logStackTrace(e);
        }

        if (haloCircle != null) {
            haloCircle.remove();
            haloCircle = null;
        }
        if (accuracyCircle != null) {
            accuracyCircle.remove();
            accuracyCircle = null;
        }
        accuracyOptions = null;
        haloOptions = null;
    }
}
