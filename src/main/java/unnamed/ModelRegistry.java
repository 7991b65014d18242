/*
 * Finds which Glide model loaders can handle a given model object, caching the loader list per
 * model class. getModelLoaders takes the object's runtime class and gets that class's loaders from
 * the cache or, on a miss, from the ModelLoaderRegistry. It then keeps only those whose handles
 * accepts the object. append registers a new factory and wipes the whole cache so later lookups
 * rebuild lists that include it. Cache access happens inside synchronized methods of this
 * registry.
 */
package unnamed;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.ModelLoader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelRegistry {
   public final ModelLoaderRegistry multiModelLoaderFactory;
   public final ModelRegistry.ModelLoaderCache modelCache;

   public ModelRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
      this(new ModelLoaderRegistry(throwableListPool));
   }

   public ModelRegistry(@NonNull ModelLoaderRegistry multiModelLoaderFactory) {
      this.modelCache = new ModelRegistry.ModelLoaderCache();
      this.multiModelLoaderFactory = multiModelLoaderFactory;
   }

   @NonNull
   public static <A> Class<A> getModelClass(@NonNull A model) {
      // Unchecked cast: getClass returns the runtime class, so a subclass instance is looked up by
      // the subclass, not by a declared supertype.
      return (Class<A>)model.getClass();
   }

   @NonNull
   public <A> List<ModelLoader<A, ?>> getModelLoaders(@NonNull A model) {
      List<ModelLoader<A, ?>> modelLoaders = this.getModelLoadersForClass(getModelClass(model));
      if (modelLoaders.isEmpty()) {
         throw new Registry.NoModelLoaderAvailableException(model);
      } else {
         int size = modelLoaders.size();
         // The shared empty list stands in until the first match; the real list is sized for the
         // loaders left from that index, e.g. a first match at i=2 of 5 allocates room for 3.
         List<ModelLoader<A, ?>> filteredLoaders = Collections.emptyList();
         boolean isEmpty = true;

         for(int i = 0; i < size; ++i) {
            ModelLoader<A, ?> loader = modelLoaders.get(i);
            if (loader.handles(model)) {
               if (isEmpty) {
                  filteredLoaders = new ArrayList<>(size - i);
                  isEmpty = false;
               }

               filteredLoaders.add(loader);
            }
         }

         // Throws when no loader accepts the object and passes the tried loaders to the exception;
         // an empty list for the class already threw above without them.
         if (filteredLoaders.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(model, modelLoaders);
         } else {
            return filteredLoaders;
         }
      }
   }

   @NonNull
   public final synchronized <A> List<ModelLoader<A, ?>> getModelLoadersForClass(@NonNull Class<A> modelClass) {
      List<ModelLoader<A, ?>> loaders = this.modelCache.get(modelClass);
      if (loaders == null) {
         // Wrapped as unmodifiable because the same cached list is returned to every caller.
         loaders = Collections.unmodifiableList(this.multiModelLoaderFactory.getModelLoaders(modelClass));
         this.modelCache.put(modelClass, loaders);
      }

      return loaders;
   }

   public synchronized <Model, Data> void append(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      this.multiModelLoaderFactory.append(modelClass, dataClass, factory);
      this.modelCache.clear();
   }

   @NonNull
   public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
      return this.multiModelLoaderFactory.getDataClasses(modelClass);
   }

   public static class ModelLoaderCache {
      public final Map<Class<?>, ModelRegistry.ModelLoaderCache.CacheEntry<?>> cache = new HashMap<>();

      public void clear() {
         this.cache.clear();
      }

      @Nullable
      public <Model> List<ModelLoader<Model, ?>> get(Class<Model> modelClass) {
         ModelRegistry.ModelLoaderCache.CacheEntry<?> cacheEntry = this.cache.get(modelClass);
         return cacheEntry == null ? null : (List<ModelLoader<Model, ?>>) (List<?>) cacheEntry.loaders;
      }

      public <Model> void put(Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {
         // In getModelLoadersForClass, put follows a null get under the same lock; an existing
         // entry throws instead of being replaced.
         ModelRegistry.ModelLoaderCache.CacheEntry<?> previous = this.cache.put(modelClass, new ModelRegistry.ModelLoaderCache.CacheEntry(loaders));
         if (previous != null) {
            throw new IllegalStateException("Already cached loaders for model: " + modelClass);
         }
      }

      public static class CacheEntry<Model> {
         public final List<ModelLoader<Model, ?>> loaders;

         public CacheEntry(List<ModelLoader<Model, ?>> loaders) {
            this.loaders = loaders;
         }
      }
   }
}
