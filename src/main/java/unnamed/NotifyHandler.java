/*
 * Shows a notice layer on the current page host, driven by main-thread messages. postTask queues a
 * message with what 17. handleMessage swaps any shown layer for a new NoticeLayer carrying the
 * notice's title and description. cancelTask drops a pending message and the shown layer. The
 * notifier field holds at most one layer at a time.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class NotifyHandler extends Handler {
    public NoticeLayer notifier;
    public final Activity activity;

    public NotifyHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        if (message.what != 17 || !(message.obj instanceof NoticeStore.Notice)) {
            return;
        }

        // This runs before the page-host check, so a missing host still clears the old layer and
        // shows nothing.
        releaseNotifier();

        PageHost2 pageHost = PageManager.getPageHost();
        if (pageHost == null) {
            return;
        }

        notifier = new NoticeLayer(activity);
        NoticeStore.Notice notice = (NoticeStore.Notice) message.obj;

        final CallbackBundle callbackBundle = new CallbackBundle();
        callbackBundle.put("desc", notice.getDesc());
        callbackBundle.put("title", notice.getTitle());
        notifier.setArguments(callbackBundle);
        pageHost.addLayer(notifier);
    }

    public final void releaseNotifier() {
        if (this.notifier == null) {
            return;
        }
        PageHost2 pageHost = PageManager.getPageHost();
        if (pageHost != null) {
            pageHost.removeLayer(this.notifier);
        }
        this.notifier = null;
    }

    public void cancelTask(String noticeId) {
        if (Build.VERSION.SDK_INT >= 30) {
            // Removal matches the message's obj by identity, so it only takes effect if postTask
            // was given the same object that NoticeStore returns here.
            removeMessages(17, NoticeStore.get(noticeId));
            NoticeStore.remove(noticeId);
        }
        releaseNotifier();
    }

    public void postTask(Object object) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = object;
        if (Build.VERSION.SDK_INT >= 30) {
            sendMessageDelayed(message, 500);
        } else {
            sendMessage(message);
        }
    }
}
