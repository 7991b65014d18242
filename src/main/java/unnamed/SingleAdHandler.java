/*
 * show inflates the view, adds it full-size to the container and starts a timer by posting
 * finishTask on the container. pause and resume carry the time left across stops in remainingMs,
 * measured on the uptime clock. finish is the single exit: it cancels the timer, removes the view
 * and calls back. adView doubles as the state flag and is non-null only while the ad is on screen,
 * so every method does nothing after finish.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdevia.advertised.core.R;

/**
 * Shows a splash ad plan's first page (its cached image over its background colour) in the
 * container for the plan's show time (TaskInfo2.flags, in seconds), then removes it and reports
 * FINISHED to the callback. pause stops the count; resume goes on with the time left.
 */
public class SingleAdHandler {
    /** Reported when the ad's show time is over. AdManager reports 0 when no ad could start. */
    public static final int FINISHED = 1;

    public final Activity activity;
    public final FrameLayout container;
    public final TaskInfo2 info;
    public final AdManager.StartCallback callback;
    public View adView;
    /**
     * Time still to show. Together with resumedAt, the uptime when the timer was last posted,
     * pause works out how much time has passed.
     */
    public long remainingMs;
    public long resumedAt;
    /**
     * One fixed Runnable, so removeCallbacks can find and cancel the posted timer.
     */
    public final Runnable finishTask = this::finish;

    public SingleAdHandler(Activity activity, FrameLayout container, TaskInfo2 info, AdManager.StartCallback callback) {
        this.activity = activity;
        this.container = container;
        this.info = info;
        this.callback = callback;
    }

    public void show() {
        adView = createView();
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Negative flags count as 0, which finishes on the next turn of the message loop; flags 5
        // gives 5000 ms.
        remainingMs = Math.max(0, info.flags) * 1000L;
        resume();
    }

    public View createView() {
        // Only the first header is shown; an empty headers list makes get(0) throw.
        AdItem item = info.headers.get(0);
        View view = activity.getLayoutInflater().inflate(R.layout.ad_image_splash_view, null);
        // Takes the first non-null of filePath, localPath and cachedFile; if that one is empty,
        // the image is left unset.
        String image = item.filePath != null ? item.filePath : item.localPath != null ? item.localPath : item.cachedFile;
        if (!TextUtils.isEmpty(image)) {
            ((ImageView) view.findViewById(R.id.ad_imageView)).setImageDrawable(new BitmapDrawable(activity.getResources(), image));
        }
        if (!TextUtils.isEmpty(item.backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
            // colour without a leading '#'.
            view.findViewById(R.id.ad_root_layout).setBackgroundColor(Color.parseColor(item.backgroundColor));
        }
        return view;
    }

    public void resume() {
        if (adView == null) return;
        // Drops any pending timer first, so a repeated resume never leaves two finish posts.
        container.removeCallbacks(finishTask);
        resumedAt = SystemClock.uptimeMillis();
        container.postDelayed(finishTask, remainingMs);
    }

    public void pause() {
        if (adView == null) return;
        container.removeCallbacks(finishTask);
        // For example, with 5000 ms left and a pause 2000 ms after resume, 3000 ms remain; the
        // value never drops below 0.
        remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - resumedAt));
    }

    public void finish() {
        if (adView == null) return;
        container.removeCallbacks(finishTask);
        container.removeView(adView);
        adView = null;
        // Reached once per show, since adView is cleared just before.
        callback.onStartResult(FINISHED);
    }
}
