/*
 * Caches values under a key made of a model plus width and height, using Glide's LruCache. Key
 * objects come from one pool shared by every instance. put hands its key to the cache, which
 * returns it to the pool on eviction. get borrows a key only for the lookup and returns it at
 * once.
 */
package unnamed;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Queue;

/** Maintains an LRU cache using an {@link LruCache} with keys composed of both a model and dimensions. */
public class KeyedLruCache<A, B> {
    public final LruCache<Key<A>, B> cache;

    public KeyedLruCache(long maxSize) {
        cache = new LruCache<Key<A>, B>(maxSize) {
            @Override
            public void onItemEvicted(@NonNull Key<A> key, @Nullable B value) {
                key.recycle();
            }
        };
    }

    /** Puts the given value in the cache. */
    public void put(A model, int width, int height, B value) {
        Key<A> key = Key.obtain(model, width, height);
        cache.put(key, value);
    }

    /** Returns the value currently in the cache for the given model and dimensions or null if none exists. */
    @Nullable
    public B get(A model, int width, int height) {
        Key<A> key = Key.obtain(model, width, height);
        B result = cache.get(key);
        // The lookup key is not stored by the cache, so it goes back to the pool right away.
        key.recycle();
        return result;
    }

    @VisibleForTesting
    public static final class Key<A> {
        /**
         * One pool serves all caches and model types, guarded by synchronizing on itself.
         */
        public static final Queue<Key<?>> POOL = Util.createQueue(0);
        public int width;
        public int height;
        public A model;

        public static <A> Key<A> obtain(A model, int width, int height) {
            Key<A> result;
            synchronized (POOL) {
                result = (Key<A>) POOL.poll();
            }

            // An empty pool yields a fresh key; init then overwrites any fields left from earlier
            // use.
            if (result == null) {
                result = new Key<>();
            }

            result.init(model, width, height);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key<?> other = (Key<?>) o;
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For height 2 and width 3 this gives 31*2+3 = 65, then 31*65 plus the model's hash.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

        public final void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void recycle() {
            synchronized (POOL) {
                POOL.offer(this);
            }
        }
    }
}
