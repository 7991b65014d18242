/*
 * Router-registered singleton that maps each ToastApi call onto a ToastHelper2 static method,
 * passing the context held in the inherited mAppContext. onAppCreate initialises ToastHelper2 with
 * the application, so the show methods are meant to run after app creation.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {ToastApi.class, ServiceMarker.class}, singleton = true, priority = 1500)
public class ToastServiceImpl extends BaseService implements ToastApi {
    @Override
    public void cancel() {
        ToastHelper2.cancel2();
    }

    // Runs the base setup before ToastHelper2.init, keeping the base class's own initialisation
    // ahead of the helper's.
    @Override
    public void onAppCreate(AppContext appContext) {
        super.onAppCreate(appContext);
        ToastHelper2.init(appContext.getApplication());
    }

    // Long-duration variant; showText is the short one, and showToast lets the caller choose the
    // duration.
    @Override
    public void showHint(CharSequence toast) {
        ToastHelper2.showLong(this.mAppContext.getContext(), toast);
    }

    @Override
    public void showIconToast(CharSequence toast, int iconId, int layoutId, Drawable bgRes) {
        ToastHelper2.showCustomToast(this.mAppContext.getContext(), toast, iconId, layoutId, bgRes);
    }

    // Differs from showIconToast only in routing to showAdaptive instead of showCustomToast.
    @Override
    public void showIconToastWithOffset(CharSequence toast, int iconId, int layoutId, Drawable imageRes) {
        ToastHelper2.showAdaptive(this.mAppContext.getContext(), toast, iconId, layoutId, imageRes);
    }

    @Override
    public void showText(CharSequence toast) {
        ToastHelper2.showShort(this.mAppContext.getContext(), toast);
    }

    @Override
    public void showToast(CharSequence toast, int duration) {
        ToastHelper2.showWithDuration(this.mAppContext.getContext(), toast, duration);
    }
}
