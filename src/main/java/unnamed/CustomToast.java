/*
 * A Toast subclass that, on API level 25 only, reaches into the toast's private fields by
 * reflection before showing it. It wraps the internal show runnable or the handler callback so
 * that exceptions thrown there are logged instead of propagating. The static helpers find a field
 * by walking up the class chain, make it accessible and read or write it. They return null or
 * false on any failure rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        Field field = findField(target, fieldName);
        if (field != null) {
            try {
                if (Modifier.isFinal(field.getModifiers())) {
                    // Clear the final flag so the field can be written
                    Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
                    accessFlagsField.setAccessible(true);
                    int modifiers = field.getModifiers();
                    // -17 is ~16, so the mask keeps every modifier bit except Modifier.FINAL (16)
                    // and writes the result into the Field's own accessFlags.
                    accessFlagsField.setInt(field, modifiers & -17);
                }

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                field.set(target, value);
                return true;
            } catch (Exception e) {
                Logger3.logStackTrace(e);
                return false;
            }
        } else {
            return false;
        }
    }

    public static Object getFieldValue(Object target, String fieldName) {
        Field field = findField(target, fieldName);
        return readField(target, field);
    }

    public static Field findField(Object target, String name) {
        Class<?> currentClass = target.getClass();

        // The search starts at the runtime class and climbs superclasses, stopping before Object,
        // so fields declared on Object are never found and a miss in every class returns null;
        // each miss along the way is logged.
        while(currentClass != Object.class) {
            try {
                return currentClass.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                Logger3.logStackTrace(e);
                currentClass = currentClass.getSuperclass();
            }
        }

        return null;
    }

    public static Object readField(Object target, Field field) {
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field.get(target);
            } catch (Exception e) {
                Logger3.logStackTrace(e);
            }
        }

        return null;
    }

    public boolean isSdkVersion25() {
        return Build.VERSION.SDK_INT == 25;
    }

    /**
     * Wraps the toast's show runnable, or else its handler callback, so that exceptions thrown there are caught.
     */
    public final void hookToastHandler() {
        try {
            Object filed = getFieldValue(this, "mTN");
            if (filed != null) {
                Object mShowRun = getFieldValue(filed, "mShow");
                // When replacing mShow succeeds the handler is left untouched; only when mShow is
                // absent, not a Runnable or not writable does it fall back to wrapping the
                // handler.
                if (mShowRun instanceof Runnable && setFieldValue(filed, "mShow", new RunnableWrapper((Runnable)mShowRun))) {
                    return;
                }

                Object mHandler = getFieldValue(filed, "mHandler");
                if (mHandler instanceof Handler) {
                    setFieldValue(mHandler, "mCallback", new HandlerCallbackWrapper((Handler)mHandler));
                }
            }
        } catch (Exception e) {
            Logger3.logStackTrace(e);
            ErrorReporter2.report(ComponentType.TOAST.componentName, "tryToHack error", Logger3.formatStackTrace(e), null, null);
        }

    }

    @Override
    public void show() {
        if (this.isSdkVersion25()) {
            this.hookToastHandler();
        }

        super.show();
    }

    public class RunnableWrapper implements Runnable {
        public final Runnable runnable;

        public RunnableWrapper(final Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Only Exception is caught; an Error thrown by the wrapped runnable still propagates.
            try {
                runnable.run();
            } catch (Exception e) {
                Logger3.logStackTrace(e);
            }
        }
    }

    public class HandlerCallbackWrapper implements Handler.Callback {
        public final Handler handler;

        public HandlerCallbackWrapper(final Handler handler) {
            this.handler = handler;
        }

        /**
         * Handler.dispatchMessage consults mCallback first and skips its own handleMessage when
         * the callback returns true, so the wrapper runs handleMessage itself inside the try and
         * returns true to keep the message from being handled twice.
         */
        @Override
        public boolean handleMessage(final Message msg) {
            try {
                this.handler.handleMessage(msg);
            } catch (Exception e) {
                Logger3.logStackTrace(e);
            }
            return true;
        }
    }
}
