/*
 * Router-registered singleton at priority 3200 that handles activity events by passing the
 * activity, event type and listener straight to FaceDetectUtil.startWithCheck.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {ActivityCallback2.class, ServiceMarker.class}, priority = 3200, singleton = true)
public class ShareDialogServiceImpl extends BaseService implements ActivityCallback2 {
    @Override
    public void onActivityEvent(Activity activity, String eventType, ResultListener7 listener) {
        FaceDetectUtil.startWithCheck(activity, eventType, listener);
    }
}
