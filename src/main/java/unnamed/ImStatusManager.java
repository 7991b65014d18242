/*
 * Process-wide hub that records the IM login status and fans out status, error, disconnect, logout
 * and connection-state callbacks. Listener sets are copy-on-write, so iteration sees a snapshot,
 * and the dispatch methods are synchronized so their notifications do not interleave. In every
 * status path the listener set is notified first, then the optional single listener.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 主要管理Char对外回调
 */

public class ImStatusManager {

  public CopyOnWriteArraySet<StatusListener> statusListeners = new CopyOnWriteArraySet<>();
  public CopyOnWriteArraySet<MessageListener> messageListeners = new CopyOnWriteArraySet<>();
  /**
   * Extra listener notified after the set in setStatus, setLoggedOut, notifyError and
   * notifyDisconnected; setSingleListener replaces it rather than adding another.
   */
  public StatusListener singleListener;

  public interface StatusListener {

    void onStatusChanged(ImLoginStatus status);

    void onDisconnected();

    void onError(AimException error);

    void onLoggedOut(String msg);
  }

  /**
   * INSTANCE is created when Holder is first initialized, and JVM class initialization makes that
   * creation happen once.
   */
  public static class Holder {

    public static final ImStatusManager INSTANCE = new ImStatusManager();

    public static ImStatusManager getInstance() {
      return INSTANCE;
    }
  }

  public ImLoginStatus status = ImLoginStatus.IM_STATUS_NON_LOGIN;

  public static ImStatusManager getInstance() {
    return Holder.getInstance();
  }

  public interface MessageListener {

    void onMessage(ConnectionState message);
  }

  /**
   * 处理连接状态
   */
  public synchronized void dispatchMessage(ConnectionState message) {
    for (MessageListener listener : messageListeners) {
      if (listener != null) {
        listener.onMessage(message);
      }
    }
  }

  /**
   * 设置登陆状态
   */
  public synchronized void setStatus(ImLoginStatus status) {
    // A repeated status is ignored, so listeners fire only on an actual change.
    if (this.status == status) {
      return;
    }
    this.status = status;
    for (StatusListener listener : statusListeners) {
      listener.onStatusChanged(status);
    }

    if (singleListener != null) {
      singleListener.onStatusChanged(status);
    }
  }

  // 设置单一监听者
  public synchronized void setSingleListener(@NonNull StatusListener singleListener) {
    this.singleListener = singleListener;
  }

  public synchronized void setLoggedOut(String msg) {
    // Only a logged-in session can log out; in any other status the call does nothing. The status
    // is reset without onStatusChanged, so listeners learn of it only through onLoggedOut.
    if (status == ImLoginStatus.IM_STATUS_LOGIN_ED) {
      status = ImLoginStatus.IM_STATUS_NON_LOGIN;
      for (StatusListener listener : statusListeners) {
        listener.onLoggedOut(msg);
      }

      if (singleListener != null) {
        singleListener.onLoggedOut(msg);
      }
    }
  }

  /**
   * 通知所有的监听者发生错误
   */
  public synchronized void notifyError(AimException error) {
    for (StatusListener listener : statusListeners) {
      listener.onError(error);
    }
    if (singleListener != null) {
      singleListener.onError(error);
    }
  }

  /**
   * 通知是否和服务器断开连接
   */
  public synchronized void notifyDisconnected() {
    for (StatusListener listener : statusListeners) {
      listener.onDisconnected();
    }
    if (singleListener != null) {
      singleListener.onDisconnected();
    }
  }

  /**
   * Not synchronized; the copy-on-write sets let adds and removes run while a dispatch iterates.
   */
  public void addMessageListener(MessageListener listener) {
    messageListeners.add(listener);
  }

  public void removeMessageListener(MessageListener listener) {
    messageListeners.remove(listener);
  }

  public void addStatusListener(StatusListener listener) {
    statusListeners.add(listener);
  }

  public void removeStatusListener(StatusListener listener) {
    statusListeners.remove(listener);
  }
}
