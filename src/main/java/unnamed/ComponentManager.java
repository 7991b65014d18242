/*
 * Keeps, for each interface class, a Loader that holds its registered implementations by key, and
 * builds instances on demand by reflection. register adds entries under the ComponentManager.class
 * lock. of returns the interface's Loader, whose get, getAll and implementationClass read those
 * entries. Loader.instance makes a fresh object for non-singleton entries; for singleton entries
 * it keeps one object per implementation class in SINGLETONS. A class that needs a Context gets
 * the top activity, or else the context stored by initialize.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.valdevia.global.AMapAppGlobal;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Service registry: implementations are registered per interface under a key, with a priority
 * (lower first) and a singleton flag; {@link #of(Class)} finds them again.
 */
public class ComponentManager {
    /**
     * implementationClass checks this key first, so an entry under it wins even when other classes
     * are registered.
     */
    public static final String DEFAULT_IMPL_KEY = "_service_default_impl";
    private static final String TAG = "ComponentManager";

    private static final ComponentManager INSTANCE = new ComponentManager();
    /**
     * Maps an interface class to its Loader. It is read and written only under the
     * ComponentManager.class lock, held by the static synchronized methods and by the Loader's
     * synchronized blocks.
     */
    private static final Map<Class<?>, Loader> LOADERS = new HashMap<>();
    // One shared instance per implementation class, whatever interface it was asked under.
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();

    private Context context;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context. Another application (a new start) gets new instances.
     */
    public synchronized void initialize(Context context) {
        // The application context is kept when there is one; if getApplicationContext returns
        // null, the given object is kept as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Only a switch to a different context drops the cached singletons. The first call, with
        // nothing stored yet, and a repeat with the same application both keep them. Objects
        // registered through register(Object) are dropped as well and are later built anew by
        // reflection.
        if (this.context != null && this.context != app) {
            synchronized (SINGLETONS) {
                SINGLETONS.clear();
            }
        }
        this.context = app;
    }

    public Context getContext() {
        return context;
    }

    public static synchronized void register(Class<?> interfaceClass, String key, Class<?> implClass,
                                             int priority, boolean singleton) {
        Loader loader = LOADERS.get(interfaceClass);
        if (loader == null) {
            loader = new Loader(interfaceClass);
            LOADERS.put(interfaceClass, loader);
        }
        // A second registration under the same key replaces the entry. LinkedHashMap keeps the
        // key's first position, so its place among equal priorities stays that of the first
        // registration.
        loader.entries.put(key, new Entry(implClass, priority, singleton));
    }

    /**
     * Registers an object the class makes itself (its own singleton) as the one instance of its
     * class.
     */
    public static synchronized void register(Class<?> interfaceClass, String key, Object instance, int priority) {
        // The entry is a singleton under the object's runtime class. The object goes straight into
        // SINGLETONS and replaces any cached instance of that class, so every key whose entry
        // names that class returns this object.
        register(interfaceClass, key, instance.getClass(), priority, true);
        synchronized (SINGLETONS) {
            SINGLETONS.put(instance.getClass(), instance);
        }
    }

    /**
     * Never returns null. An interface nobody registered gets an empty Loader, and that Loader is
     * kept, so a later register adds to the same Loader the caller already holds.
     */
    public static synchronized Loader of(Class<?> interfaceClass) {
        Loader loader = LOADERS.get(interfaceClass);
        if (loader == null) {
            loader = new Loader(interfaceClass);
            LOADERS.put(interfaceClass, loader);
        }
        return loader;
    }

    static final class Entry {
        final Class<?> implClass;
        final int priority;
        final boolean singleton;

        Entry(Class<?> implClass, int priority, boolean singleton) {
            this.implClass = implClass;
            this.priority = priority;
            this.singleton = singleton;
        }
    }

    /**
     * The implementations of one interface.
     */
    public static final class Loader {
        private final Class<?> interfaceClass;
        private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>();

        Loader(Class<?> interfaceClass) {
            this.interfaceClass = interfaceClass;
        }

        /**
         * The implementation registered under key, or null.
         */
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            Entry entry;
            synchronized (ComponentManager.class) {
                // Only the lookup runs under the class lock. The instance is built outside it, and
                // for singletons that build is guarded by the SINGLETONS lock.
                entry = entries.get(key);
            }
            // The cast is unchecked, so a caller asking for the wrong type gets its
            // ClassCastException at its own assignment. A key with no entry, or a class that
            // cannot be built, gives null.
            return entry == null ? null : (T) instance(entry);
        }

        /**
         * One instance of each implementation class, lower priority first (equal priorities in
         * order of registration). A class registered under several keys counts once.
         */
        @SuppressWarnings("unchecked")
        public <T> List<T> getAll() {
            List<Entry> sorted;
            synchronized (ComponentManager.class) {
                // The entries are copied under the lock, so sorting and instantiation can run
                // without holding it.
                sorted = new ArrayList<>(entries.values());
            }
            // Collections.sort is stable, so equal priorities keep registration order. Example:
            // keys a (X, priority 5), b (Y, 1) and c (X, 1), registered in that order, sort to b,
            // c, a. The result is [Y, X], and a is skipped because X was already taken from c.
            Collections.sort(sorted, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Integer.compare(a.priority, b.priority);
                }
            });
            List<Class<?>> seen = new ArrayList<>();
            List<T> result = new ArrayList<>();
            for (Entry entry : sorted) {
                // Duplicates are found by implementation class. For a class under several keys,
                // the entry that sorts first decides both its position and the singleton flag
                // used.
                if (seen.contains(entry.implClass)) {
                    continue;
                }
                seen.add(entry.implClass);
                Object service = instance(entry);
                // A class that fails to build is left out instead of adding null, so the list can
                // be shorter than the number of distinct classes.
                if (service != null) {
                    result.add((T) service);
                }
            }
            return result;
        }

        /**
         * The class registered under the default key, else the only class registered, else null.
         */
        public Class<?> implementationClass() {
            synchronized (ComponentManager.class) {
                Entry entry = entries.get(DEFAULT_IMPL_KEY);
                if (entry != null) {
                    return entry.implClass;
                }
                // Every entry is scanned. The same class under several keys counts as one; a
                // second distinct class makes the answer null, and so does an empty Loader.
                Class<?> found = null;
                for (Entry e : entries.values()) {
                    if (found != null && found != e.implClass) {
                        return null;
                    }
                    found = e.implClass;
                }
                return found;
            }
        }

        private Object instance(Entry entry) {
            // A non-singleton entry builds a new object on every call and never touches the cache.
            if (!entry.singleton) {
                return create(entry.implClass);
            }
            synchronized (SINGLETONS) {
                Object service = SINGLETONS.get(entry.implClass);
                // The check and the build run under one lock, so two threads asking for the same
                // class get one object. A failed build (null) is not cached and is tried again on
                // the next call.
                if (service == null) {
                    service = create(entry.implClass);
                    if (service != null) {
                        SINGLETONS.put(entry.implClass, service);
                    }
                }
                return service;
            }
        }

        /**
         * By the class's no-argument constructor, else by its (Context) constructor, given the
         * activity on top (the application when none is).
         */
        private Object create(Class<?> implClass) {
            try {
                Constructor<?> constructor;
                try {
                    // The no-argument constructor wins when both constructors exist. setAccessible
                    // lets private constructors be used.
                    constructor = implClass.getDeclaredConstructor();
                } catch (NoSuchMethodException e) {
                    // If the Context constructor does not exist either, its NoSuchMethodException
                    // leaves this catch and reaches the outer one, which logs and returns null.
                    constructor = implClass.getDeclaredConstructor(Context.class);
                    constructor.setAccessible(true);
                    Context top = AMapAppGlobal.getTopActivity();
                    // INSTANCE.context is whatever initialize stored, or null if initialize never
                    // ran.
                    return constructor.newInstance(top != null ? top : INSTANCE.context);
                }
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Throwable e) {
                Log.e(TAG, "cannot create " + implClass.getName() + " for " + interfaceClass.getName(), e);
                return null;
            }
        }
    }
}
