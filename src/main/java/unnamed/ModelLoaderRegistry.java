/*
 * Keeps an ordered list of entries that pair a model class and a data class with a factory, and
 * turns matching entries into loaders on request. build and getModelLoaders walk the list in
 * order. While an entry's factory runs, the entry is marked in activeEntries, so a factory that
 * calls back into this registry skips that entry instead of recursing into it. build combines
 * several matches through the multi-loader builder and returns a single match directly. It falls
 * back to the shared empty loader only when entries were skipped; otherwise it throws.
 */
package unnamed;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the registered loader factories in order and builds loaders for model/data class pairs.
 */
public class ModelLoaderRegistry {
    /**
     * Shared by every registry made with the one-argument constructor.
     */
    public static final LoaderBuilder defaultFactory = new LoaderBuilder();
    /**
     * One shared instance is handed out for every model/data pair; it never reads a model and
     * never produces load data.
     */
    public static final ModelLoader<Object, Object> emptyLoader = new EmptyLoader();
    /**
     * Order is priority: build and getModelLoaders return loaders in list order, so an entry added
     * with append=false comes before all earlier ones.
     */
    public final List<Entry<?, ?>> entries = new ArrayList<>();
    /**
     * Entries whose factory is running right now. A factory that calls build on this registry runs
     * on the same thread, and synchronized lets it re-enter, so this set is what stops the
     * recursion.
     */
    public final Set<Entry<?, ?>> activeEntries = new HashSet<>();
    public final Pools.Pool<List<Throwable>> listPool;
    public final LoaderBuilder multiModelFactory;

    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
        this(throwableListPool, defaultFactory);
    }

    /**
     * Lets a test supply its own multi-loader builder.
     */
    @VisibleForTesting
    public ModelLoaderRegistry(
            @NonNull Pools.Pool<List<Throwable>> throwableListPool,
            @NonNull LoaderBuilder multiModelFactory) {
        this.listPool = throwableListPool;
        this.multiModelFactory = multiModelFactory;
    }

    @SuppressWarnings({"unchecked"})
    @NonNull
    public static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
        // The cast only changes the static type; the instance ignores its input, so one object
        // serves every type pair.
        return (ModelLoader<Model, Data>) emptyLoader;
    }

    @NonNull
    public synchronized <A, T> ModelLoader<A, T> build(
            @NonNull Class<A> modelClass, @NonNull Class<T> dataClass) {
        try {
            List<ModelLoader<A, T>> loaders = new ArrayList<>();
            boolean ignoredAnyEntries = false;
            for (Entry<?, ?> entry : entries) {
                // Entries that are currently being built are skipped.
                if (activeEntries.contains(entry)) {
                    // Recorded so that an empty result returns the empty loader rather than
                    // throwing. For example, a factory for (String, InputStream) that itself asks
                    // for (String, InputStream) sees its own entry skipped; if nothing else
                    // matches, it gets the empty loader.
                    ignoredAnyEntries = true;
                    continue;
                }
                // Matches by assignability in both positions. An entry for (Object, InputStream)
                // serves a request for (String, InputStream), but not one for (String, Object).
                if (entry.handles(modelClass, dataClass)) {
                    // The mark is set before the factory runs and removed after it. If the factory
                    // throws, the removal is skipped, which is why the catch clears the set.
                    activeEntries.add(entry);
                    loaders.add(this.<A, T>buildLoader(entry));
                    activeEntries.remove(entry);
                }
            }
            if (loaders.size() > 1) {
                // Each matching loader is wrapped into one loader that shares the throwable list
                // pool.
                return multiModelFactory.build(loaders, listPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else if (ignoredAnyEntries) {
                // Some entries were skipped, so the empty loader is returned instead of failing.
                return emptyModelLoader();
            } else {
                // No registered entry handles this model/data pair.
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable t) {
            // Clears every mark, including those of outer builds still on the stack, so a failing
            // factory cannot leave entries skipped for good. The exception is then rethrown
            // unchanged.
            activeEntries.clear();
            throw t;
        }
    }

    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            // Only model classes are checked and no factory is run; duplicate data classes are
            // dropped while first-seen order is kept.
            if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
                result.add(entry.dataClass);
            }
        }

        return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <A> List<ModelLoader<A, ?>> getModelLoaders(@NonNull Class<A> modelClass) {
        try {
            List<ModelLoader<A, ?>> loaders = new ArrayList<>();
            // Unlike build, this method has no data-class filter and no fallback: with no match it
            // returns an empty list and does not throw.
            for (Entry<?, ?> entry : entries) {
                // Entries that are currently being built are skipped.
                if (activeEntries.contains(entry)) {
                    continue;
                }
                if (entry.handlesModel(modelClass)) {
                    activeEntries.add(entry);
                    loaders.add(this.<A, Object>buildLoader(entry));
                    activeEntries.remove(entry);
                }
            }
            return loaders;
        } catch (Throwable t) {
            activeEntries.clear();
            throw t;
        }
    }

    public synchronized <Model, Data> void append(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        // Appended entries go to the end, so they lose to every entry already registered.
        add(modelClass, dataClass, factory, true /*append*/);
    }

    public final <Model, Data> void add(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
            boolean append) {
        Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
        // Index 0 puts the new entry in front of all others; entries.size() puts it last.
        entries.add(append ? entries.size() : 0, entry);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public final <Model, Data> ModelLoader<Model, Data> buildLoader(@NonNull Entry<?, ?> entry) {
        // The factory receives this registry, which is how nested builds and the re-entry guarded
        // by activeEntries arise. A null loader fails the checkNotNull.
        ModelLoader<?, ?> loader = entry.factory.build(this);
        Preconditions.checkNotNull(loader);
        return (ModelLoader<Model, Data>) loader;
    }

    public static class Entry<Model, Data> {
        public final Class<Model> modelClass;

        public final Class<Data> dataClass;

        public final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public Entry(
                @NonNull Class<Model> modelClass,
                @NonNull Class<Data> dataClass,
                @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> resourceClass) {
            return this.handlesModel(modelClass) && dataClass.isAssignableFrom(resourceClass);
        }

        public boolean handlesModel(@NonNull Class<?> modelClass) {
            return this.modelClass.isAssignableFrom(modelClass);
        }
    }

    /**
     * Reports that it handles no model, and returns null load data for any request.
     */
    public static class EmptyLoader implements ModelLoader<Object, Object> {
        @Override
        @Nullable
        public LoadData<Object> buildLoadData(
                @NonNull Object o, int width, int height, @NonNull Options options) {
            return null;
        }

        @Override
        public boolean handles(@NonNull Object o) {
            return false;
        }
    }

    public static class LoaderBuilder {
        @NonNull
        public <Model, Data> MultiModelLoader<Model, Data> build(
                @NonNull List<ModelLoader<Model, Data>> loaders,
                @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            // The loader list is passed straight to the new multi-loader.
            return new MultiModelLoader<>(loaders, throwableListPool);
        }
    }
}
