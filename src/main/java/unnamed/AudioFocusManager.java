/*
 * Shares one audio-focus grant among several callers, keyed by requester tag, and relays focus
 * changes and phone call-state changes to registered listeners. requestFocus asks the system only
 * when no grant is held, and records the tag. release drops the tag and, once no tags remain,
 * schedules abandonFocusRunnable after 500 ms, which checks the tags again under the same lock
 * before giving focus back. Both system callbacks copy the listener set before iterating. The
 * phone-state listener is registered on the UI thread after the first listener is added.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.autonavi.utils.os.UiExecutor;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioFocusManager {
  public final CopyOnWriteArraySet<AudioEventListener> listeners = new CopyOnWriteArraySet<>();
  /**
   * Tags of callers holding focus; being a set, requesting twice with one tag counts once and a
   * single release removes it.
   */
  public final CopyOnWriteArraySet<String> requestTags = new CopyOnWriteArraySet<>();
  public AudioManager audioManager;
  public final int maxVolume;
  /**
   * Any positive value is treated as held focus; -1 means none is held or it was abandoned.
   */
  public int focusResult = -1; // 1 - 请求成功
  /**
   * Built on the first request and reused afterwards, so its gain type follows the canDuck of that
   * first call.
   */
  public AudioFocusRequest focusRequest;
  public AtomicBoolean listening = new AtomicBoolean(false);
  public PhoneStateListener phoneListener;
  public Runnable abandonFocusRunnable = new Runnable() {
    @Override
    public void run() {
      // Takes the instance lock like requestFocus and release, so a request that added a tag after
      // this was posted keeps focus.
      synchronized (AudioFocusManager.this) {
        if (!requestTags.isEmpty()) {
          return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          if(focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
          }
        } else {
          audioManager.abandonAudioFocus(focusChangeListener);
        }
        focusResult = -1;
      }
    }
  };

  public static class InstanceHolder{
    public static final AudioFocusManager instance = new AudioFocusManager();
    public static AudioFocusManager getInstance(){
      return instance;
    }
  }

  public AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {
      if (listeners.isEmpty()) {
        return;
      }
      for (AudioEventListener listener : new HashSet<>(listeners)) {
        listener.onFocusChange(focusChange);
      }
    }
  };

  public static AudioFocusManager getInstance() {
    return InstanceHolder.getInstance();
  }

  public AudioFocusManager() {
    Context context = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getContext();
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Read once here; setVolume scales against it.
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  public void setVolume(float volume) {
    // The fraction is multiplied by the stored maximum and truncated, e.g. a maximum of 15 and a
    // volume of 0.5 give level 7.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volume), 4);
  }

  public int getVolume() {
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  public int getMaxVolume() {
    return maxVolume;
  }

  public void onFocusStateChanged(int focusChange) {
  }

  public synchronized int requestFocus(@NonNull String requester, boolean canDuck) {
    // Cancels a pending abandon, so a request arriving within 500 ms of the last release keeps the
    // existing grant.
    DelayedTaskScheduler.getInstance().removeCallbacks(abandonFocusRunnable);
    if (focusResult > 0) {
      requestTags.add(requester);
      return focusResult;
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (focusRequest == null) {
          focusRequest = new AudioFocusRequest.Builder(canDuck ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                  .setAudioAttributes(new AudioAttributes.Builder()
                          .setUsage(AudioAttributes.USAGE_MEDIA)
                          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                          .build())
                  .setAcceptsDelayedFocusGain(true)
                  .setOnAudioFocusChangeListener(focusChangeListener).build();
        }
        focusResult = audioManager.requestAudioFocus(focusRequest);
      } else {
        focusResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, canDuck ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      }
      // A failed request leaves the tag unrecorded and focusResult non-positive, so the next call
      // asks the system again.
      if (focusResult > 0) {
        requestTags.add(requester);
      }
      return focusResult;
    }
  }

  public synchronized boolean release(String requester) {
    // Returns whether the tag was present; the abandon is still scheduled when the set is empty,
    // even if it was not.
    boolean b = requestTags.remove(requester);
    if (requestTags.isEmpty()) {
      DelayedTaskScheduler.getInstance().postDelayed(abandonFocusRunnable, 500);
    }
    return b;
  }

  public static interface AudioEventListener {
    void onFocusChange(int focusChange);

    void onCallStateChanged2(int state, String phoneNumber);
  }

  public final synchronized PhoneStateListener getPhoneStateListener() {
    if (phoneListener == null) {
      phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(final int state, final String phoneNumber) {
          if (listeners.isEmpty()) {
            return;
          }
          for (AudioEventListener listener : new HashSet<>(listeners)) {
            listener.onCallStateChanged2(state, phoneNumber);
          }
        }
      };
    }
    return phoneListener;
  }

  /**
   * 注册电话监听
   */
  private void registerPhoneListener() {
    synchronized (listeners) {
      // Registers only after a listener exists; once listening is set, later posts do nothing.
      if (!listeners.isEmpty() && !listening.get()) {
        Context context = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          //注册监听对象
          telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
          listening.set(true);
        }
      }
    }
  }

  public final void postRegisterPhoneListener() {
    UiExecutor.post(this::registerPhoneListener);
  }

  public boolean addListener(AudioEventListener listener) {
    if (listener != null) {
      synchronized (listeners) {
        boolean ret = listeners.add(listener);
        // Registration is deferred to the UI thread, so the telephony listener is attached after
        // this method returns.
        postRegisterPhoneListener();
        return ret;
      }
    } else {
      return false;
    }
  }

}
