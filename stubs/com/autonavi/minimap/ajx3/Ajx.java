// Stand-in for the AJX3 engine's entry point (com.autonavi.minimap.ajx3, not available here). No
// JavaScript is interpreted. It does the host's part: the app registers its modules and views at
// its start, pages get contexts, and a call as JavaScript makes it (module name, method name,
// arguments) reaches the module's @AjxMethod method through the registry; a JsFunctionCallback
// argument hands its answer back to the caller. Module messages, started services and the base
// bundle switch are kept for the app to read.
package com.autonavi.minimap.ajx3;

import android.content.Context;
import android.view.View;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.platform.impl.TextMeasurement;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Ajx {
    private static final Ajx INSTANCE = new Ajx();

    private final Map<String, Class<? extends AbstractModule>> mModules = new LinkedHashMap<>();
    private final Map<String, Class<? extends View>> mViews = new LinkedHashMap<>();
    private final Map<Class<? extends View>, Class<? extends BaseProperty>> mProperties = new HashMap<>();
    private final Map<Long, AjxContextImpl> mContexts = new HashMap<>();
    private final AtomicLong mNextContextId = new AtomicLong(1);
    private final Map<String, String> mServices = new LinkedHashMap<>();
    private final List<String[]> mModuleMessages = new ArrayList<>();
    private final Map<String, String> mFonts = new HashMap<>();
    private TextMeasurement.CreateTypefaceFromSdCard mTypefaceListener;
    private OnBaseAjxChangeListener mBaseAjxListener;

    private Ajx() {
    }

    public static Ajx getInstance() {
        return INSTANCE;
    }

    // ---- registry, filled by the app at its start ----

    /** Registers a module under the name of its @AjxModule. */
    public synchronized void registerModule(Class<? extends AbstractModule> moduleClass) {
        AjxModule annotation = moduleClass.getAnnotation(AjxModule.class);
        if (annotation == null) {
            throw new IllegalArgumentException(moduleClass.getName() + " has no @AjxModule");
        }
        mModules.put(annotation.value(), moduleClass);
    }

    public synchronized Class<? extends AbstractModule> getModuleClass(String name) {
        return mModules.get(name);
    }

    /** Registers a native view under the tag a page names it by. */
    public synchronized void registerView(String tagName, Class<? extends View> viewClass) {
        mViews.put(tagName, viewClass);
    }

    /** Registers the property class that applies a page's attributes to views of viewClass. */
    public synchronized void registerProperty(Class<? extends View> viewClass,
            Class<? extends BaseProperty> propertyClass) {
        mProperties.put(viewClass, propertyClass);
    }

    public synchronized Class<? extends View> getViewClass(String tagName) {
        return mViews.get(tagName);
    }

    public synchronized Class<? extends BaseProperty> getPropertyClass(Class<? extends View> viewClass) {
        return mProperties.get(viewClass);
    }

    /** Makes the property for a view of a page, as the engine does when it binds the view. */
    public BaseProperty createProperty(View view, IAjxContext context) {
        Class<? extends BaseProperty> propertyClass = getPropertyClass(view.getClass());
        if (propertyClass == null) {
            throw new IllegalArgumentException("no property registered for " + view.getClass().getName());
        }
        for (Constructor<?> c : propertyClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length == 2 && types[0].isInstance(view) && types[1].isAssignableFrom(IAjxContext.class)) {
                return (BaseProperty) construct(c, view, context);
            }
        }
        throw new IllegalArgumentException(propertyClass.getName() + " has no (view, context) constructor");
    }

    /**
     * Makes the native view a page names by tagName, as the engine does when a page adds it, and
     * binds its property to it: a view extension's own, else the registered one (if any).
     */
    public View createView(IAjxContext context, String tagName) {
        Class<? extends View> viewClass = getViewClass(tagName);
        if (viewClass == null) {
            throw new IllegalArgumentException("no view registered as " + tagName);
        }
        View view = null;
        for (Constructor<?> c : viewClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length == 1 && types[0].isAssignableFrom(IAjxContext.class)) {
                view = (View) construct(c, context);
                break;
            }
        }
        if (view == null) {
            throw new IllegalArgumentException(viewClass.getName() + " has no (IAjxContext) constructor");
        }
        if (view instanceof ViewExtension) {
            // A view extension makes its own property.
            ((AjxContextImpl) context).putProperty(view, ((ViewExtension) view).getProperty());
        } else if (getPropertyClass(viewClass) != null) {
            ((AjxContextImpl) context).putProperty(view, createProperty(view, context));
        }
        return view;
    }

    /** Sets an attribute of a page's view, as the page's script does; its property applies it. */
    public void updateAttribute(IAjxContext context, View view, String key, Object value) {
        BaseProperty property = ((AjxContextImpl) context).getProperty(view);
        if (property == null) {
            throw new IllegalArgumentException("view has no property: " + view);
        }
        if (view instanceof ViewExtension) {
            ((ViewExtension) view).setAttribute(key, value, true, false, false, false);
        } else {
            property.updateAttribute(key, value);
        }
    }

    // ---- contexts ----

    /** A context for a page; its data is for the page's script, which does not run here. */
    public IAjxContext createContext(Context nativeContext, AjxView rootView, String jsPath, Object data) {
        long id = mNextContextId.getAndIncrement();
        AjxContextImpl context = new AjxContextImpl(id, nativeContext, jsPath, new AjxDomTree(rootView));
        synchronized (this) {
            mContexts.put(id, context);
        }
        return context;
    }

    public synchronized IAjxContext getAjxContext(long id) {
        return mContexts.get(id);
    }

    public void destroyContext(IAjxContext context) {
        AjxContextImpl impl;
        synchronized (this) {
            impl = mContexts.remove(context.getId());
        }
        if (impl != null) {
            impl.destroy();
        }
    }

    // ---- calls as JavaScript makes them ----

    /**
     * Calls method `methodName` of module `moduleName` for the page `context`, as JavaScript would.
     * The page's module is made on its first call. Arguments are matched to the method's
     * parameters (numbers are narrowed, missing trailing ones are null/0); the method's return
     * value is returned (it is what a "sync" method hands to JavaScript).
     */
    public Object invokeModuleMethod(IAjxContext context, String moduleName, String methodName, Object... args) {
        Class<? extends AbstractModule> moduleClass = getModuleClass(moduleName);
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module registered as " + moduleName);
        }
        if (!(context instanceof AjxContextImpl) || context.hasDestroy()) {
            throw new IllegalStateException("context is not live");
        }
        AjxContextImpl impl = (AjxContextImpl) context;
        AbstractModule module;
        synchronized (impl) {
            module = impl.getModule(moduleName);
            if (module == null) {
                module = newModule(moduleClass, context);
                impl.putModule(moduleName, module);
            }
        }
        Method method = findMethod(moduleClass, methodName);
        if (method == null) {
            throw new IllegalArgumentException(moduleName + " has no method " + methodName);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] actual = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            actual[i] = convert(i < args.length ? args[i] : null, types[i]);
        }
        try {
            method.setAccessible(true);
            return method.invoke(module, actual);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static AbstractModule newModule(Class<? extends AbstractModule> moduleClass, IAjxContext context) {
        for (Constructor<?> c : moduleClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length == 1 && types[0].isAssignableFrom(IAjxContext.class)) {
                return (AbstractModule) construct(c, context);
            }
        }
        throw new IllegalArgumentException(moduleClass.getName() + " has no (IAjxContext) constructor");
    }

    private static Object construct(Constructor<?> c, Object... args) {
        try {
            return c.newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findMethod(Class<?> moduleClass, String methodName) {
        for (Class<?> c = moduleClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                AjxMethod annotation = m.getAnnotation(AjxMethod.class);
                if (annotation != null && annotation.value().equals(methodName)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type.isPrimitive()) {
            if (type == boolean.class) {
                if (value instanceof Boolean) {
                    return value;
                }
                return value != null && Boolean.parseBoolean(value.toString());
            }
            Number n = value instanceof Number ? (Number) value
                    : value == null ? 0 : Double.valueOf(value.toString());
            if (type == int.class) return n.intValue();
            if (type == long.class) return n.longValue();
            if (type == double.class) return n.doubleValue();
            if (type == float.class) return n.floatValue();
            if (type == short.class) return n.shortValue();
            if (type == byte.class) return n.byteValue();
            throw new IllegalArgumentException("cannot pass to " + type);
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class) return n.intValue();
            if (type == Long.class) return n.longValue();
            if (type == Double.class) return n.doubleValue();
            if (type == Float.class) return n.floatValue();
        }
        throw new IllegalArgumentException("cannot pass " + value.getClass().getName() + " as " + type.getName());
    }

    // ---- services and messages ----

    public synchronized void startService(String name, String url) {
        mServices.put(name, url);
    }

    public synchronized void stopService(String name) {
        mServices.remove(name);
    }

    /** A message from native code to the AJX side; kept in order for whoever reads them. */
    public synchronized void postModuleMessageToAjx(String key, String value) {
        mModuleMessages.add(new String[]{key, value});
    }

    public synchronized List<String[]> getModuleMessages() {
        return new ArrayList<>(mModuleMessages);
    }

    // ---- base bundle ----

    /** Hears the broadcasts of AJX pages sent under its name (key and values). */
    public abstract static class BroadcastReceiver {
        private final String mName;

        public BroadcastReceiver(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public abstract void onBroadcastReceive(String key, Object[] value);
    }

    public interface OnBaseAjxChangeListener {
        AjxFileInfo getBaseAjx();

        void onAjxChanged();
    }

    /** Switches the base bundle: the listener's bundle is taken, then it is told of the change. */
    public void changeBaseAjx(OnBaseAjxChangeListener listener) {
        synchronized (this) {
            mBaseAjxListener = listener;
        }
        listener.getBaseAjx();
        listener.onAjxChanged();
    }

    public synchronized AjxFileInfo getBaseAjx() {
        return mBaseAjxListener == null ? null : mBaseAjxListener.getBaseAjx();
    }

    // ---- fonts ----

    public synchronized void registerCustomTypefaceListener(TextMeasurement.CreateTypefaceFromSdCard listener) {
        mTypefaceListener = listener;
    }

    public synchronized boolean checkHasRegisterFontName(String fontFamily) {
        return mFonts.containsKey(fontFamily);
    }

    /** Registers a font file; a file that is missing is reported to the typeface listener. */
    public void registerCustomTypefaceFromSdCard(String fontFamily, String filePath) {
        TextMeasurement.CreateTypefaceFromSdCard listener;
        synchronized (this) {
            if (filePath != null && new java.io.File(filePath).isFile()) {
                mFonts.put(fontFamily, filePath);
                return;
            }
            listener = mTypefaceListener;
        }
        if (listener != null) {
            listener.loadFontFileError(fontFamily);
        }
    }
}
