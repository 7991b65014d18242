/*
 * The lifecycle contract of one page. init supplies the page's data, context, inflater and pending
 * data before createView builds its view. The container then drives the five lifecycle callbacks
 * in order, and performAction and applyAnimation receive a RouteInfo for the animation.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page record held by the page container (FragmentStateManager): made from its page class, given
 * its open data and route info, asked for its view, then taken through start, resume, pause, stop
 * and destroy.
 */
public interface MapOverlay {
    void init(Object data, Context context, LayoutInflater inflater, Object pendingData);

    void setInfo(RouteInfo info);

    View createView(ViewGroup container);

    void performAction(int what, int arg1, RouteInfo animation);

    void applyAnimation(RouteInfo animation);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
