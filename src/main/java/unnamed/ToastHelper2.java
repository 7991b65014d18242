/*
 * Shows toasts from a shared layout holding a message and an optional 24dp icon above it. The
 * static helpers need init to have created the ToastManager; they go through show or showSimple to
 * enqueueToast, which posts to the main thread, where showToast builds the toast, cancels the
 * previous one, logs the message and shows it. showAdaptive and adjustToastPosition center the
 * toast for modes 1 and -1, otherwise place it at bottom center or just above a soft keyboard
 * whose height is read by reflection. showCustomToast builds a plain Toast on the calling thread
 * without the manager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevia.toast.core.R;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ToastHelper2 {
    /**
     * Null until init; every helper that calls checkInit throws IllegalStateException before then.
     */
    public static ToastManager manager;

    public static class ToastManager {
        /**
         * Static, so all managers share it; bound to the main looper, so posted work runs on the
         * UI thread whatever thread called show.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final Application application;
        public final LayoutInflater inflater;
        /**
         * Latest toast shown, held softly so the next show can cancel it; once collected,
         * cancelLast does nothing. Replaced only inside synchronized(this) in showToast.
         */
        public SoftReference<Toast> lastToast;

        /**
         * Placement for one toast; showToast falls back to Gravity.CENTER with no offset when none
         * is given.
         */
        public static class GravityOffset {
            public int gravity;
            public int xOffset;
            public int yOffset;

            public GravityOffset(int gravity, int xOffset, int yOffset) {
                this.gravity = gravity;
                this.xOffset = xOffset;
                this.yOffset = yOffset;
            }
        }

        public ToastManager(Application application) {
            this.application = application;
            this.inflater = LayoutInflater.from(application);
        }

        public void show(final Context context, final CharSequence message, final int duration,
                         final int gravity, final int xOffset, final int yOffset,
                         final int textSizeSp, final Drawable background) {
            final GravityOffset gravityOffset = new GravityOffset(gravity, xOffset, yOffset);
            enqueueToast(context, message, duration, gravityOffset, textSizeSp, background);
        }

        public void showSimple(final Context context, final CharSequence message, final int duration, final Drawable background) {
            // Null placement means centered, and a text size of 0 keeps the layout's own size.
            enqueueToast(context, message, duration, null, 0, background);
        }

        public void cancelLast() {
            // Does nothing before the first show or after the reference was cleared; an exception
            // from cancel is logged, not rethrown.
            if (lastToast != null && lastToast.get() != null) {
                try {
                    lastToast.get().cancel();
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        private void showToast(final int duration, final GravityOffset gravityOffset,
                               final CharSequence message, final Drawable background,
                               final Context context, final int textSizeSp) {
            // Built on the application; the passed context is used only for dp conversions.
            final CustomToast toast = new CustomToast(application);
            toast.setDuration(duration);
            if (gravityOffset != null) {
                toast.setGravity(gravityOffset.gravity, gravityOffset.xOffset, gravityOffset.yOffset);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

            // Inflated without a parent; the text view's layout params are replaced below with
            // wrap-content ones.
            View view = inflater.inflate(R.layout.common_toast, null);
            TextView textView = view.findViewById(R.id.text_toast);
            toast.setView(view);
            textView.setText(message);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With an icon the top margin shrinks from 16dp to 12dp and the icon, sized 24x24dp,
            // is drawn above the text; setBounds is needed because setCompoundDrawables uses the
            // bounds as given.
            if (background != null) {
                layoutParams.setMargins(DensityUtil.dipToPx(context, 16), DensityUtil.dipToPx(context, 12), DensityUtil.dipToPx(context, 16), DensityUtil.dipToPx(context, 16));
                background.setBounds(0, 0, DensityUtil.dipToPx(context, 24), DensityUtil.dipToPx(context, 24));
                textView.setCompoundDrawables(null, background, null, null);
            } else {
                layoutParams.setMargins(DensityUtil.dipToPx(context, 16), DensityUtil.dipToPx(context, 16), DensityUtil.dipToPx(context, 16), DensityUtil.dipToPx(context, 16));
            }
            textView.setLayoutParams(layoutParams);
            // Only a positive size is applied, in dip units; the 0 that each static helper passes
            // keeps the layout's size.
            if (textSizeSp > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSp);
            }

            // Cancelling the previous toast, storing the new one and showing it happen together
            // under the manager's lock, so lastToast is only replaced along with a show. The
            // message is logged to LogService under "toast" first; a null message throws at
            // toString here.
            synchronized (this) {
                cancelLast();
                lastToast = new SoftReference<>(toast);
                Map<String, String> params = new HashMap<>();
                params.put("action", "ToastHelper.showToast");
                params.put("msg", message.toString());
                ServiceLocator2.getService(LogService.class).recordParams("toast", params);
                toast.show();
            }
        }

        public void enqueueToast(final Context context, final CharSequence message, final int duration, final GravityOffset gravityOffset, final int textSizeSp, final Drawable background) {
            // Posting defers the toast to a later loop pass even from the main thread; posts run
            // in order, so each toast cancels the one queued before it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(duration, gravityOffset, message, background, context, textSizeSp);

                }
            });
        }
    }

    /**
     * Calling it again discards the previous manager, whose last toast cancel2 can then no longer
     * reach.
     */
    public static void init(Application application) {
        manager = new ToastManager(application);
    }

    public static void checkInit() {
        if (manager == null) {
            throw new IllegalStateException("ToastHelper need be init first..");
        }
    }

    public static void showShort(final Context context, final CharSequence message) {
        checkInit();
        manager.showSimple(context, message, Toast.LENGTH_SHORT, null);
    }

    public static void showLong(final Context context, final CharSequence message) {
        checkInit();
        manager.showSimple(context, message, Toast.LENGTH_LONG, null);
    }

    public static void showWithDuration(final Context context, final CharSequence message, int duration) {
        checkInit();
        manager.showSimple(context, message, duration, null);
    }

    /**
     * isLong picks LENGTH_LONG over LENGTH_SHORT; both paths show centered because showSimple
     * passes no placement.
     */
    public static void showWithIcon(final Context context, final CharSequence message, boolean isLong, final Drawable drawable) {
        checkInit();
        if (!isLong) {
            showShortWithIcon(context, message, drawable);
        } else {
            showLongWithIcon(context, message, drawable);
        }
    }

    public static void showShortWithIcon(Context context, CharSequence message, Drawable drawable) {
        checkInit();
        manager.showSimple(context, message, Toast.LENGTH_SHORT, drawable);
    }

    public static void showLongWithIcon(Context context, CharSequence message, Drawable drawable) {
        checkInit();
        manager.showSimple(context, message, Toast.LENGTH_LONG, drawable);
    }

    public static void showAtPosition(final Context context, final CharSequence message,
                                      final int gravity, final int xOffset, final int yOffset, final Drawable drawable) {
        checkInit();
        manager.show(context, message, Toast.LENGTH_LONG, gravity, xOffset, yOffset, 0, drawable);
    }

    public static void showCustomPositioned(final Context context, final CharSequence message,
                                            final int gravity, final int xOffset, final int yOffset, final Drawable drawable) {
        checkInit();
        manager.show(context, message, Toast.LENGTH_SHORT, gravity, xOffset, yOffset, 0, drawable);
    }

    public static void cancel2() {
        checkInit();
        manager.cancelLast();
    }

    /**
     * Duration is in milliseconds, mapped to the platform's two lengths: up to 2000 gives 0
     * (LENGTH_SHORT), above gives 1 (LENGTH_LONG), so 2500 shows long. Runs on the calling thread
     * without the manager, so init is not needed and cancel2 cannot cancel it.
     */
    public static void showCustomToast(Context context, CharSequence message, int duration, int positionMode, Drawable drawable) {
        Toast toast;
        if (duration <= 2000) {
            toast = Toast.makeText(context, message, 0);
        } else {
            toast = Toast.makeText(context, message, 1);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        TextView textView = view.findViewById(R.id.text_toast);
        textView.setText(message);
        // -2 is WRAP_CONTENT for both sides; margins and icon handling match showToast.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        if (drawable != null) {
            layoutParams.setMargins(DensityUtil.dipToPx(context, 16.0f), DensityUtil.dipToPx(context, 12.0f), DensityUtil.dipToPx(context, 16.0f), DensityUtil.dipToPx(context, 16.0f));
            drawable.setBounds(0, 0, DensityUtil.dipToPx(context, 24.0f), DensityUtil.dipToPx(context, 24.0f));
            textView.setCompoundDrawables(null, drawable, null, null);
        } else {
            layoutParams.setMargins(DensityUtil.dipToPx(context, 16.0f), DensityUtil.dipToPx(context, 16.0f), DensityUtil.dipToPx(context, 16.0f), DensityUtil.dipToPx(context, 16.0f));
        }
        textView.setLayoutParams(layoutParams);
        adjustToastPosition(context, toast, view, positionMode, true);
        toast.show();
    }

    /**
     * Modes 1 and -1 show centered through showWithIcon; the long threshold here is 1000 ms, so
     * 1500 is long here but short in showCustomToast.
     */
    public static void showAdaptive(Context context, CharSequence message, int duration, int positionMode, Drawable drawable) {
        if (positionMode == 1 || positionMode == -1) {
            showWithIcon(context, message, duration > 1000, drawable);
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the keyboard active, API levels below 21 center the toast (17 is Gravity.CENTER);
        // otherwise a known keyboard height puts it at Gravity.BOTTOM 40px above the keyboard, so
        // a height of 600 gives yOffset 640.
        if (inputMethodManager.isActive()) {
            if (Build.VERSION.SDK_INT < 21) {
                showInternal(context, message, 17, 0, 0, duration > 1000, drawable);
                return;
            }
            int inputMethodHeight = getInputMethodHeight(inputMethodManager);
            if (inputMethodHeight > 0) {
                showInternal(context, message, 80, 0, inputMethodHeight + 40, duration > 1000, drawable);
                return;
            }
        }
        // Fallback when no keyboard is active or its height reads 0: bottom center (81 is
        // BOTTOM|CENTER_HORIZONTAL) raised by the toast_gravity_yOffset dimension.
        showInternal(context, message, 81, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_gravity_yOffset), duration > 1000, drawable);
    }

    /**
     * Chooses the short or long positioned helper; text size stays at the layout default.
     */
    public static void showInternal(Context context, CharSequence message, int gravity, int xOffset, int yOffset, boolean isLong, Drawable drawable) {
        checkInit();
        if (!isLong) {
            showCustomPositioned(context, message, gravity, xOffset, yOffset, drawable);
        } else {
            showAtPosition(context, message, gravity, xOffset, yOffset, drawable);
        }
    }

    // Reads the visible soft keyboard height through a hidden InputMethodManager method.
    public static int getInputMethodHeight(InputMethodManager inputMethodManager) {
        // getMethod finds only public methods; any failure, including a missing method or a null
        // result, is logged and treated as 0, as is a non-positive height, and callers read 0 as
        // no visible keyboard.
        try {
            Method declaredMethod = inputMethodManager.getClass().getMethod("getInputMethodWindowVisibleHeight");
            declaredMethod.setAccessible(true);
            int intValue = ((Integer) declaredMethod.invoke(inputMethodManager)).intValue();
            if (intValue > 0) {
                return intValue;
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return 0;
    }

    /**
     * Unlike showAdaptive, there is no API-level check: it sets bottom center first, then moves
     * the toast just above the keyboard when a positive height is read.
     */
    public static void adjustToastPosition(Context context, Toast toast, View view, int positionMode, boolean applyView) {
        if (applyView) {
            toast.setView(view);
        }
        if (positionMode == 1 || positionMode == -1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            return;
        }
        toast.setGravity(81, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_gravity_yOffset));
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            int inputMethodHeight = getInputMethodHeight(inputMethodManager);
            if (inputMethodHeight > 0) {
                toast.setGravity(80, 0, inputMethodHeight + 40);
            }
        }
    }
}
