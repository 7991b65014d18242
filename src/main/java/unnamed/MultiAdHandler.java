/*
 * Reuses SingleAdHandler's display and timing and replaces only the view it creates: a ViewPager
 * whose adapter is built from the plan info and the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.valdevia.advertised.core.ad.AdViewPagerAdatper;

/**
 * Shows every page of a splash ad plan in a pager, for the plan's show time like SingleAdHandler.
 */
public class MultiAdHandler extends SingleAdHandler {

    public MultiAdHandler(Activity activity, FrameLayout container, TaskInfo2 info, AdManager.StartCallback callback) {
        super(activity, container, info, callback);
    }

    @Override
    public View createView() {
        // A fresh pager is made on each call.
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new AdViewPagerAdatper(info, null, activity));
        return pager;
    }
}
