/*
 * Declares the message display operations reached through ServiceLocator2; AppEnvironmentImpl
 * calls showText and showHint, while the others take duration and icon options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ToastApi {

    void showText(CharSequence msg);

    void showToast(CharSequence msg, int duration);

    void showIconToast(CharSequence msg, int icon, int duration, Drawable customIconDrawable);

    void showIconToastWithOffset(CharSequence msg, int icon, int duration, Drawable customIconDrawable);

    void showHint(CharSequence msg);

    void cancel();
}
