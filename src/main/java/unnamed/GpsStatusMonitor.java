/*
 * Watches satellite status through LocationManager and forwards it to GnssStatusDispatcher on the
 * given looper, or on the main looper when none is given. On Android N and later, a
 * GnssStatus.Callback posts each status as message 1. Earlier versions use a GpsStatus.Listener
 * that posts message 2, after which the handler queries the current GpsStatus itself. start and
 * stop register and unregister whichever of the two the constructor built, logging any exception.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class GpsStatusMonitor {
  public LocationManager locationManager;
  public GnssStatus.Callback gnssCallback;
  public GpsStatus.Listener gpsListener;
  public Handler handler;
  
  public GpsStatusMonitor(Context context, Looper looper) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (looper == null) {
      looper = Looper.getMainLooper();
    }
    handler = new Handler(looper) {
      @Override
      public void handleMessage(Message msg) {
        // On versions before N, a message 1 falls to the else branch and is dropped because its
        // what is not 2.
        if (msg.what == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          GnssStatus gnssStatus = (GnssStatus) msg.obj;
          if (gnssStatus != null) {
            GnssStatusDispatcher.getInstance().onGnssStatusChanged(gnssStatus);
          }
        } else {
          if(msg.what != 2) {
            return;
          }
          try {
            // Can throw SecurityException without location permission; the exception is logged and
            // this update is skipped.
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            if (gpsStatus != null) {
              GnssStatusDispatcher.getInstance().onGpsStatusChanged(gpsStatus);
            }
          } catch (SecurityException e) {
            Logger2.logStackTrace(e);
            return;
          }
        }
      }
    };
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onFirstFix(int param1) {
        }
        
        @Override
        public void onSatelliteStatusChanged(GnssStatus param1) {
          handler.obtainMessage(1, param1).sendToTarget();
        }
        
        @Override
        public void onStarted() {
        }
        
        @Override
        public void onStopped() {
        }
      };
      // Returns early, so on N and later gpsListener stays null and only the callback is used.
      return;
    }
    gpsListener = new GpsStatus.Listener() {
      @Override
      public void onGpsStatusChanged(int event) {
        // Only this event value triggers a status query; all others are ignored.
        if (event == 4) {
          handler.obtainMessage(2).sendToTarget();
        }
      }
    };
  }
  
  public synchronized void start() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        locationManager.registerGnssStatusCallback(gnssCallback);
      } else {
        locationManager.addGpsStatusListener(gpsListener);
      }
      return;
    } catch (Exception e) {
      Logger2.logStackTrace(e);
      return;
    }
  }
  
  public synchronized void stop() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        locationManager.unregisterGnssStatusCallback(gnssCallback);
      } else {
        locationManager.removeGpsStatusListener(gpsListener);
      }
    } catch (Exception e) {
      Logger2.logStackTrace(e);
    }
  }
}
