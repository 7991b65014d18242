/*
 * Keeps the host apart from the animation library: it receives a plain View and hands it back to
 * set the scale type.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Makes the Lottie animation view that LottieAnimationDelegateView hosts, and sets its scale type.
 */
public interface LottieViewFactory {
    View createChildView();

    void applyScaleType(View view, ImageView.ScaleType scaleType);
}
