/*
 * Callbacks a page host implements to hear of close, context readiness, speech, status and views.
 */
package unnamed;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public interface AjxPageCallback {
    void onClose();

    void onContextReady(IAjxContext iAjxContext);

    void onSpeak(String str);

    void onStatus(int i);

    void onView(int i, View view);
}
