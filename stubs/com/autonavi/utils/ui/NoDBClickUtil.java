// Stand-in for the map platform's NoDBClickUtil (com.autonavi.utils.ui, not in the tree): only what
// the app calls. Sets a click listener that ignores a second click within 500 ms.
package com.autonavi.utils.ui;

import android.os.SystemClock;
import android.view.View;

public final class NoDBClickUtil {
    private static final long INTERVAL_MS = 500;

    private NoDBClickUtil() {
    }

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last < INTERVAL_MS) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
