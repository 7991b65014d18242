/*
 * Contract for an object that may supply a progress bar and a callback, and that places a given
 * progress bar in a layout alongside a map view.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ProgressHost {

    @Nullable
    ProgressBar getProgressBar();

    boolean attachProgress(@NonNull RelativeLayout view, @NonNull View mapView,
                           @NonNull ProgressBar progressBar);

    @Nullable
    ProgressCallback getProgressCallback();
}
