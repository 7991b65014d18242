/*
 * Combines loaders for one model and data type into a single Glide ModelLoader. buildLoadData
 * gathers the load data of each loader that handles the model and wraps their fetchers in a
 * MultiFetcher, which runs them one at a time in list order. Data goes straight to Glide's
 * callback; a failure or null data starts the next fetcher. Exception lists come from a shared
 * pool and go back at cleanup.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Several loaders for one model and data class (ModelLoaderRegistry.build): the data comes from
 * the first of their fetchers that gives it; if all fail, the failure lists each one's error.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
    private final List<ModelLoader<Model, Data>> modelLoaders;
    private final Pools.Pool<List<Throwable>> exceptionListPool;

    public MultiModelLoader(List<ModelLoader<Model, Data>> modelLoaders, Pools.Pool<List<Throwable>> exceptionListPool) {
        this.modelLoaders = modelLoaders;
        this.exceptionListPool = exceptionListPool;
    }

    @Override
    public LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
        // The key of the last loader that gives load data wins, so the combined load is cached
        // under that loader's key.
        Key sourceKey = null;
        List<DataFetcher<Data>> fetchers = new ArrayList<>(modelLoaders.size());
        for (ModelLoader<Model, Data> loader : modelLoaders) {
            if (loader.handles(model)) {
                LoadData<Data> loadData = loader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    sourceKey = loadData.sourceKey;
                    fetchers.add(loadData.fetcher);
                }
            }
        }
        // Null when no loader gave load data, which tells the caller this loader cannot serve the
        // model.
        return fetchers.isEmpty() || sourceKey == null
                ? null : new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, exceptionListPool));
    }

    @Override
    public boolean handles(Model model) {
        for (ModelLoader<Model, Data> loader : modelLoaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "MultiModelLoader{modelLoaders=" + modelLoaders + '}';
    }

    static final class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
        private final List<DataFetcher<Data>> fetchers;
        private final Pools.Pool<List<Throwable>> throwableListPool;
        /**
         * Index of the fetcher now running; it only grows, from 0 up to fetchers.size() - 1.
         */
        private int currentIndex;
        private Priority priority;
        private DataCallback<? super Data> callback;
        private List<Throwable> exceptions;
        private boolean cancelled;

        MultiFetcher(List<DataFetcher<Data>> fetchers, Pools.Pool<List<Throwable>> throwableListPool) {
            this.fetchers = fetchers;
            this.throwableListPool = throwableListPool;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            this.priority = priority;
            this.callback = callback;
            exceptions = throwableListPool.acquire();
            if (exceptions == null) {
                exceptions = new ArrayList<>();
            }
            fetchers.get(currentIndex).loadData(priority, this);
            // If cancel came while the fetcher was starting, cancelling again reaches the fetcher
            // that has just begun.
            if (cancelled) {
                cancel();
            }
        }

        @Override
        public void cleanup() {
            if (exceptions != null) {
                exceptions.clear();
                throwableListPool.release(exceptions);
            }
            exceptions = null;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cleanup();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cancel();
            }
        }

        @Override
        public Class<Data> getDataClass() {
            return fetchers.get(0).getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            return fetchers.get(0).getDataSource();
        }

        @Override
        public void onDataReady(Data data) {
            // Null data is treated like a failure but records no exception.
            if (data != null) {
                callback.onDataReady(data);
            } else {
                startNextOrFail();
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            exceptions.add(e);
            startNextOrFail();
        }

        private void startNextOrFail() {
            // After cancel, nothing more is started and the callback is not called.
            if (cancelled) {
                return;
            }
            // Example with three fetchers: the first fails and the index becomes 1; the second
            // gives null and the index becomes 2; the third fails, and since 2 equals size - 1 the
            // callback gets a GlideException.
            if (currentIndex < fetchers.size() - 1) {
                currentIndex++;
                loadData(priority, callback);
            } else {
                // The list is copied because cleanup clears it and returns it to the pool.
                callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
            }
        }
    }
}
