/*
 * Lets JavaScript call public methods of a target object by name. invokeMethod runs on the
 * WebView's JavaScript thread rather than the main thread; it looks up a method taking a String[]
 * and posts it to a main-looper Handler. performInvoke then calls that method there with the
 * arguments. The target and this invoker are both held weakly, so once the target is collected,
 * calls do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Invokes methods of a target object from JavaScript on the main thread.
 */
public class JsMethodInvoker {
    public final WeakReference<Object> targetRef;
    public final Handler handler = new InvokeHandler(Looper.getMainLooper(), this);

    public JsMethodInvoker(Object target) {
        targetRef = new WeakReference<>(target);
    }

    @JavascriptInterface
    public void invokeMethod(String methodName, String[] args) {
        MethodRef methodRef = new MethodRef();
        methodRef.names = args;
        Class[] parameterTypes = new Class[]{String[].class};
        try {
            Object target = targetRef.get();
            if (target != null) {
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is String[]. A failed lookup is caught and nothing is posted.
                Method method = target.getClass().getMethod(methodName, parameterTypes);
                methodRef.method = method;
                Message message = handler.obtainMessage(0);
                message.obj = methodRef;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
        }
    }

    public void performInvoke(Message msg) {
        MethodRef methodRef = (MethodRef) msg.obj;
        int what = msg.what;
        if (what == 0 && methodRef != null && methodRef.method != null) {
            try {
                Object target = targetRef.get();
                if (target != null) {
                    // The array is wrapped in an Object[] so that invoke passes it as the one
                    // String[] argument instead of spreading it as varargs.
                    methodRef.method.invoke(target, new Object[]{methodRef.names});
                }
            } catch (Exception e) {
            }
        }
    }

    public static class InvokeHandler extends Handler {
        public final WeakReference<JsMethodInvoker> ownerRef;

        public InvokeHandler(Looper looper, JsMethodInvoker owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            JsMethodInvoker owner = ownerRef.get();
            if (owner != null) {
                owner.performInvoke(msg);
            }
        }
    }
}
