/*
 * Groups decoders under string keys and keeps the keys in a list whose order decides lookup order.
 * register appends an entry under its key and adds a new key at the end of the list. setKeyOrder
 * moves the given keys to the front and keeps the others after them. Both query methods walk the
 * keys in that order and pick entries whose data class is a supertype of the given one and whose
 * resource class is a subtype of the requested one. Every registry method synchronizes on the
 * instance.
 */
package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscoderRegistry {
   public final List<String> keys = new ArrayList<>();
   /**
    * A key can sit in keys with no list here, for example after setKeyOrder names an unregistered
    * key; both queries skip such keys.
    */
   public final Map<String, List<Entry<?, ?>>> entriesByKey = new HashMap<>();

   @NonNull
   public synchronized <T, R> List<Class<R>> findRegisteredClasses(@NonNull Class<T> dataClass,
                                                                   @NonNull Class<R> resourceClass) {
      List<Class<R>> result = new ArrayList<>();
      for (String key: keys) {
         List<Entry<?, ?>> entries = entriesByKey.get(key);
         if (entries == null) {
            continue;
         }

         for (Entry<?, ?> entry: entries) {
            // Each matching resource class is returned once, in the order it is first found.
            if (entry.handles(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
               result.add((Class<R>) entry.resourceClass);
            }
         }
      }

      return result;
   }

   /**
    * Example: current [a, b, c] with new order [c, x] gives [c, x, a, b]. Duplicates in the new
    * list are kept as given.
    */
   public synchronized void setKeyOrder(@NonNull List<String> keys) {
      List<String> previousKeys = new ArrayList<>(this.keys);
      this.keys.clear();

      for (String key: keys) {
         this.keys.add(key);
      }

      // keys not named in the new order keep their place after it
      for (String key: previousKeys) {
         if (!keys.contains(key)) {
            this.keys.add(key);
         }
      }
   }

   @NonNull
   public synchronized <T, R> List<ResourceDecoder<T, R>> getTranscoders(@NonNull Class<T> dataClass,
                                                                         @NonNull Class<R> resourceClass) {
      List<ResourceDecoder<T, R>> result = new ArrayList<>();
      for (String key: keys) {
         List<Entry<?, ?>> entries = entriesByKey.get(key);
         if (entries == null) {
            continue;
         }

         for (Entry<?, ?> entry: entries) {
            // Unlike findRegisteredClasses, this returns every matching entry, duplicates
            // included.
            if (entry.handles(dataClass, resourceClass)) {
               result.add((ResourceDecoder<T, R>) entry.transcoder);
            }
         }
      }

      return result;
   }

   public synchronized <T, R> void register(@NonNull String key,
                                            @NonNull ResourceDecoder<T, R> decoder,
                                            @NonNull Class<T> dataClass,
                                            @NonNull Class<R> resourceClass) {
      getOrCreateEntries(key).add(new Entry<>(dataClass, resourceClass, decoder));
   }

   @NonNull
   public final synchronized List<Entry<?, ?>> getOrCreateEntries(@NonNull String key) {
      if (!keys.contains(key)) {
         keys.add(key);
      }
      List<Entry<?, ?>> entries = entriesByKey.get(key);
      if (entries == null) {
         entries = new ArrayList<>();
         entriesByKey.put(key, entries);
      }
      return entries;
   }

   public static class Entry<T, R> {
      public final Class<T> dataClass;
      public final Class<R> resourceClass;
      public final ResourceDecoder<T, R> transcoder;

      public Entry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass,
                   ResourceDecoder<T, R> transcoder) {
         this.dataClass = dataClass;
         this.resourceClass = resourceClass;
         this.transcoder = transcoder;
      }

      /**
       * Example: an entry for Object to Integer handles a query for String to Number, because
       * Object accepts String and Integer is a Number.
       */
      public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
         return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
      }
   }
}
